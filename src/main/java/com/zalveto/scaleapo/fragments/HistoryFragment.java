/*
 * Shows check-in history as a paged list with pull-to-refresh and a scroll-to-top button.
 * onCreateView builds the list and starts loading page 1 with this fragment as the listener.
 * Results arrive in onLoadListEntities, which appends each batch, inserts an extra entry built
 * with -1, and detects the last page so the loading footer is removed. Scroll callbacks drive
 * further page loads and hide or show the scroll-to-top button. When Storage's launch count
 * exceeds 3 and Utils.isShowRater() holds, a header above the list runs a short like, rate or
 * review dialogue. Each exit from that dialogue postpones or stops the prompt through Storage.
 */
package com.zalveto.scaleapo.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zalveto.scaleapo.R;
import com.zalveto.scaleapo.adapter.CheckinAdapter;
import com.zalveto.scaleapo.data.Checkin;
import com.zalveto.scaleapo.data.Storage;
import com.zalveto.scaleapo.http.API;
import com.zalveto.scaleapo.interfaces.GAInterface;
import com.zalveto.scaleapo.response.Response;
import com.zalveto.scaleapo.utilit.MultiLineEditText;
import com.zalveto.scaleapo.utilit.Utils;

import java.util.List;

/**
 * Acts as its own scroll listener, load listener, refresh listener and screen-name reporter, so
 * every list event arrives at this one object.
 */
public class HistoryFragment extends ListFragment
        implements AbsListView.OnScrollListener, Checkin.LoadListener, SwipeRefreshLayout.OnRefreshListener, GAInterface {

    /**
     * Holds the loaded check-ins; paging state is set on it from here through setPage, setLastPage
     * and terminateLoading.
     */
    private CheckinAdapter listAdapter;
    private ListView listView;
    /**
     * Loading indicator attached as the list footer until the last page is known; lastPageHandle
     * or onScroll removes it then.
     */
    private View footerView;
    private LinearLayout llEmptyList;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True while footerView is attached, so onScroll removes the footer only once.
     */
    private boolean loadingVisible;
    /**
     * Value of first visible plus visible count at which the last page request was made; it stops
     * onScroll from requesting again at the same spot and is reset to 0 when scrolling goes idle.
     */
    private int preLast;
    /**
     * Set by swipeRefresh so the next batch replaces the list instead of being appended; it is
     * cleared when that batch's entries are added.
     */
    private boolean isRefreshLoading = false;
    private ImageButton btnScrollToTop;
    /**
     * Header panels of the rater dialogue: after llIsLike, a yes answer reveals llLike and a no
     * reveals llDislike, and a yes in llDislike reveals llMessage.
     */
    private LinearLayout llDislike;
    private LinearLayout llIsLike;
    private LinearLayout llLike;
    private LinearLayout llMessage;
    private MultiLineEditText etReview;
    private Button bLikeYes;
    private Button bLikeNo;
    private Button bReviewYes;
    private Button bReviewNo;
    private Button bRateYes;
    private Button bRateNo;
    private Button bReviewSend;
    /**
     * Every header button shares these animations, and each click sets its own listener on fadeOut
     * before starting it, replacing the previous one, so the end action matches the panel just
     * faded. They stay null when the header is not built.
     */
    private Animation fadeOut;
    private Animation fadeIn;
    /**
     * Null unless the rater header was added in onCreateView.
     */
    private View headerView;
    private boolean isShowRater = Utils.isShowRater();

    /**
     * The arguments bundle is set but left empty, and nothing in this class reads it.
     */
    public static HistoryFragment createInstance() {
        HistoryFragment fragment = new HistoryFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Runs on each view creation, so the launch count checked below grows with every time this
        // view is built.
        sendScreenName();
        Storage.getInstance().launchCountUp();
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        llEmptyList = (LinearLayout) view.findViewById(R.id.llEmptyList);

        listView = (ListView) view.findViewById(android.R.id.list);

        listView.setClickable(false);

        btnScrollToTop = (ImageButton) view.findViewById(R.id.btnScrollToTop);
        btnScrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps without smooth scrolling to position 0, which is the header row when one
                // exists, and hides the button at once.
                listView.setSelection(0);
                animateScrollTop(false);
            }
        });

        // The header appears only when the count is above 3 and Utils.isShowRater() allows it.
        // Otherwise the header fields and fade animations stay null.
        if (Storage.getInstance().getLaunchCount() > 3 && Utils.isShowRater()) {
            fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_out);
            fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_in);

            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_header, listView, false);

            headerView.setClickable(true);

            llIsLike = (LinearLayout) headerView.findViewById(R.id.llIsLike);
            llDislike = (LinearLayout) headerView.findViewById(R.id.llDislike);
            llMessage = (LinearLayout) headerView.findViewById(R.id.llMessage);
            llLike = (LinearLayout) headerView.findViewById(R.id.llLike);

            etReview = (MultiLineEditText) headerView.findViewById(R.id.etReview);
            bLikeYes = (Button) headerView.findViewById(R.id.btnLikeYes);

            bLikeYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // llIsLike is set GONE only when its fade ends, while llLike fades in at the
                    // same time, so both panels are briefly visible.
                    fadeOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            llIsLike.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    llIsLike.startAnimation(fadeOut);
                    llLike.setVisibility(View.VISIBLE);
                    llLike.startAnimation(fadeIn);
                }
            });
            bLikeNo = (Button) headerView.findViewById(R.id.btnLikeNo);
            bLikeNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same cross-fade as the yes button, but it leads to llDislike instead.
                    fadeOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            llIsLike.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    llIsLike.startAnimation(fadeOut);
                    llDislike.setVisibility(View.VISIBLE);
                    llDislike.startAnimation(fadeIn);
                }
            });
            bReviewYes = (Button) headerView.findViewById(R.id.btnReviewYes);
            bReviewYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A yes here moves from llDislike to llMessage, where the review text is
                    // typed.
                    fadeOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            llDislike.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    llDislike.startAnimation(fadeOut);
                    llMessage.setVisibility(View.VISIBLE);
                    llMessage.startAnimation(fadeIn);
                }
            });
            bReviewNo = (Button) headerView.findViewById(R.id.btnReviewNo);
            bReviewNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Declining a review removes the whole header after the fade and postpones the
                    // prompt with setBlockDateRater(60). The other exits use 30 and 50, and
                    // pausing the fragment uses 7.
                    fadeOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            llDislike.setVisibility(View.GONE);
                            listView.removeHeaderView(headerView);
                            Storage.getInstance().setBlockDateRater(60);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    llDislike.startAnimation(fadeOut);
                }
            });
            bRateYes = (Button) headerView.findViewById(R.id.btnRateYes);
            bRateYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without an active connection only a toast is shown and the header stays, so
                    // the user can tap again.
                    if (!isOnline()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "connection error", Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        // Opens the store page through a market: URI, then removes the header with
                        // no fade and calls stopShowRater, which ends the prompt instead of
                        // postponing it.
                        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                        rateIntent.setData(Uri.parse("market://details?id=com.zalveto.scaleapo"));
                        startActivity(rateIntent);
                        llLike.setVisibility(View.GONE);
                        listView.removeHeaderView(headerView);
                        stopShowRater();
                    }
                }
            });
            bRateNo = (Button) headerView.findViewById(R.id.btnRateNo);
            bRateNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Declining to rate hides llLike, drops the header and postpones the prompt
                    // with 30.
                    fadeOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            llLike.setVisibility(View.GONE);
                            listView.removeHeaderView(headerView);
                            Storage.getInstance().setBlockDateRater(30);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    llLike.startAnimation(fadeOut);
                }
            });
            bReviewSend = (Button) headerView.findViewById(R.id.btnReviewSend);
            bReviewSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The review is sent only after the fade ends, with etReview's text read at
                    // that moment. The prompt is postponed with 50 before sending, and the
                    // response is ignored.
                    fadeOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            llMessage.setVisibility(View.GONE);
                            listView.removeHeaderView(headerView);
                            Storage.getInstance().setBlockDateRater(50);
                            Checkin.review(getActivity(), etReview.getText().toString(), new API.Callback<Response>() {
                                @Override
                                public void onResponse(Response data) {
                                }
                            });
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    llMessage.startAnimation(fadeOut);
                }
            });
            // Header and footer are added before setListAdapter below, because older Android
            // releases reject addHeaderView and addFooterView once an adapter is set. The false
            // argument makes the header row not selectable.
            listView.addHeaderView(headerView, null, false);
        }

        listAdapter = new CheckinAdapter(getActivity());
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_loading, null);

        //init LV
        listView.setFooterDividersEnabled(false);
        listView.addFooterView(footerView);
        listView.setOnScrollListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The footer is attached at this point, so loadingVisible starts true.
        loadingVisible = true;
        //listView load data
        setListAdapter(listAdapter);
        // Only the first page is requested here; later pages come from onScroll, and replacement
        // data comes from swipeRefresh.
        listAdapter.setPage(1);
        listAdapter.load(this);
        // Hidden once laid out: before that the button's top, the hide offset, is 0.
        btnScrollToTop.post(new Runnable() {
            @Override
            public void run() {
                animateScrollTop(false);
            }
        });
        return view;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Clearing preLast at rest lets a later arrival at the bottom request again, even at the
        // same position.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            preLast = 0;
        }
        // Any scroll movement hides the button, and going idle brings it back after the 750 ms
        // delay in animateScrollTop.
        animateScrollTop((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE));

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // totalItemCount includes the header and footer rows. Example: with first visible 10, 5
        // visible and 15 total, lastItem is 15, which is the bottom, so the next page is requested
        // once and preLast becomes 15. Further onScroll calls at 15 do nothing until preLast
        // changes or is reset.
        int lastItem = firstVisibleItem + visibleItemCount;
        if (lastItem == totalItemCount) {
            if (!listAdapter.isLastPage() && preLast != lastItem) {
                listAdapter.load(this);
                preLast = lastItem;
            }
        }

        // Also removes the footer whenever the adapter reports the last page, and loadingVisible
        // guards it so removal happens once.
        if (listAdapter.isLastPage() && loadingVisible) {
            listView.removeFooterView(footerView);
            loadingVisible = false;
        }
    }

    @Override
    public void onLoadListEntities(List<Checkin> checkins) {
        // An empty batch swaps the list for the empty-state view only on a refresh or when nothing
        // is loaded yet; an empty later page leaves the shown list alone.
        if (checkins.size() == 0) {
            if (isRefreshLoading || listAdapter.getEntities().isEmpty()) {
                llEmptyList.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

        } else {
            llEmptyList.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // Inserts an entry built with -1 just before the batch's final element, so a batch of
            // 3 becomes 4 with the new entry at index 2.
            checkins.add(checkins.size() - 1, new Checkin(-1));
        }
        // Compares last elements by reference: when Utils.getLast yields the same object for both
        // lists, paging is marked finished and the batch is not added.
        if (Utils.getLast(listAdapter.getEntities()) == Utils.getLast(checkins)) {
            lastPageHandle();
        } else {

            // A batch shorter than a page is taken as the last page, counted after the insert
            // above. Its entries are still added.
            if (checkins.size() < API.pageSize) {
                // With a page size of 20, a batch of 19 becomes 20 after the insert and paging
                // continues, while a batch of 18 becomes 19 and ends it.
                lastPageHandle();
            }
            // Old entries are cleared only once replacement data has arrived, so the list keeps
            // its rows while the refresh request is pending.
            if (isRefreshLoading) {
                listAdapter.clearEntities();
                isRefreshLoading = false;
            }

            listAdapter.addEntities(checkins);
            listAdapter.terminateLoading();
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFailed() {
        // Failure handling is left to the adapter, and the paging flags and footer here stay
        // unchanged.
        listAdapter.loadFailed();
    }

    /**
     * Used both when a batch repeats the adapter's last element and when a batch is shorter than a
     * page.
     */
    private void lastPageHandle() {
        listAdapter.setLastPage(true);
        listView.removeFooterView(footerView);
        loadingVisible = false;
    }

    @Override
    public void onRefresh() {
        swipeRefresh();
    }

    private void swipeRefresh() {
        // The reload starts 1500 ms after the pull, on the looper of the thread that runs
        // onRefresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resets to page 1, clears the last-page flag, ends any load in progress and then
                // loads. The spinner is stopped right away, not when data arrives, and
                // isRefreshLoading makes onLoadListEntities replace the old rows.
                isRefreshLoading = true;
                listAdapter.setPage(1);
                listAdapter.setLastPage(false);
                listAdapter.terminateLoading();
                listAdapter.load(HistoryFragment.this);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 1500);
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // offline.
        NetworkInfo nInfo = cm.getActiveNetworkInfo();
        return nInfo != null && nInfo.isConnected();

    }

    public void stopShowRater(){
        Storage.getInstance().stopShowRater();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // While the rater is still enabled, each pause or destroy postpones it with 7, so closing
        // the fragment sets it in both callbacks.
        if (Utils.isShowRater()) {
            Storage.getInstance().setBlockDateRater(7);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Utils.isShowRater()) {
            Storage.getInstance().setBlockDateRater(7);
        }
    }

    /**
     * View.animate() needs API 12; the annotation only silences lint and adds no runtime check.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void animateScrollTop(boolean show) {
        // Showing slides the button back to its laid-out place after 750 ms with deceleration.
        // Hiding shifts it down by its own top offset with no delay, accelerating.
        if (show) {
            btnScrollToTop.animate()
                    .translationY(0)
                    .setStartDelay(750)
                    .setInterpolator(new DecelerateInterpolator(2.0f))
                    .start();
        } else {
            btnScrollToTop.animate()
                    .translationY(btnScrollToTop.getTop())
                    .setStartDelay(0)
                    .setInterpolator(new AccelerateInterpolator(2.0f))
                    .start();
        }
    }

    /**
     * Reports the runtime class name of this fragment as the screen name.
     */
    @Override
    public void sendScreenName() {
        Utils.sendScreenName(getClass().getName());
    }
}
