/*
 * Hosts a three-page ViewPager (world, history and help fragments) above a check-in bar. Tapping
 * the positive or negative button hides the button row, shows a tinted comment toolbar, records
 * the choice in commentType and opens the keyboard. Send hides the toolbar and posts the comment
 * through Checkin.add together with the is-me checkbox and the last known location. Its callback
 * clears the text on success or shows the server error, then refreshes the WorldFragment pages.
 * Screen names go to Utils.sendScreenName, both for the activity itself and for each page the
 * pager creates.
 */
package com.zalveto.scaleapo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.galnelix.init.AdToApp;
import com.zalveto.scaleapo.data.Checkin;
import com.zalveto.scaleapo.data.Storage;
import com.zalveto.scaleapo.fragments.HelpFragment;
import com.zalveto.scaleapo.fragments.HistoryFragment;
import com.zalveto.scaleapo.fragments.WorldFragment;
import com.zalveto.scaleapo.http.API;
import com.zalveto.scaleapo.interfaces.GAInterface;
import com.zalveto.scaleapo.response.Response;
import com.zalveto.scaleapo.utilit.DialogUtil;
import com.zalveto.scaleapo.utilit.LocationManager;
import com.zalveto.scaleapo.utilit.Utils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements GAInterface {

    private PagerAdapter pagerAdapter;
    private CheckBox cbIsMe;
    private EditText etComment;
    private View llCheckinButtons;
    private View llCheckinToolbar;
    private ImageButton bCheckinBack;
    private ImageButton bCheckinPositive;
    private ImageButton bCheckinNegative;
    private ImageButton bCheckinSend;
    /**
     * Holds CHECKIN_TYPE_POSITIVE or CHECKIN_TYPE_NEGATIVE from the last button tap. It starts at
     * 0 and is not reset after a send, so a later send reuses the last choice unless a button sets
     * it again.
     */
    private int commentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AdToApp.setLogging(true);

        // These views are looked up before the buttons are wired, because the listeners and
        // onStart use etComment and checkin reads cbIsMe.
        cbIsMe = (CheckBox) findViewById(R.id.cbIsMe);
        etComment = (EditText) findViewById(R.id.etComment);

        initViewPagerAndTabs();
        initCheckinBtns();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Creates the Storage singleton if the application has not done so already; when it
        // exists, this context is ignored and the existing instance is returned.
        Storage.getInstance(this);
        hideSoftKeyboard(etComment);

        sendScreenName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void initCheckinBtns() {
        llCheckinButtons = findViewById(R.id.llCheckinButtons);
        llCheckinToolbar = findViewById(R.id.llCheckinToolbar);

        bCheckinPositive = (ImageButton) findViewById(R.id.ibCheckinPositive);
        bCheckinPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the button row for the comment toolbar, tinted with the positive color,
                // and stores the type that Send will use.
                llCheckinButtons.setVisibility(View.GONE);
                llCheckinToolbar.setBackgroundColor(getResources().getColor(R.color.rate_button_g_88));
                llCheckinToolbar.setVisibility(View.VISIBLE);
                commentType = Checkin.CHECKIN_TYPE_POSITIVE;

                showSoftKeyboard(etComment);
            }
        });

        bCheckinNegative = (ImageButton) findViewById(R.id.ibCheckinNegative);
        bCheckinNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llCheckinButtons.setVisibility(View.GONE);
                llCheckinToolbar.setBackgroundColor(getResources().getColor(R.color.rate_button_r_88));
                llCheckinToolbar.setVisibility(View.VISIBLE);
                commentType = Checkin.CHECKIN_TYPE_NEGATIVE;

                showSoftKeyboard(etComment);
            }
        });

        bCheckinSend = (ImageButton) findViewById(R.id.bCheckinSend);
        bCheckinSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar closes before the request goes out. The comment text is cleared only
                // when the response reports success, so a failed send keeps the text for another
                // try.
                hideSoftKeyboard(etComment);
                llCheckinToolbar.setVisibility(View.GONE);
                checkin(commentType);
                llCheckinButtons.setVisibility(View.VISIBLE);
            }
        });

        bCheckinBack = (ImageButton) findViewById(R.id.bCheckinBack);
        bCheckinBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back discards the typed comment but leaves commentType unchanged.
                etComment.setText("");
                llCheckinToolbar.setVisibility(View.GONE);
                llCheckinButtons.setVisibility(View.VISIBLE);
                hideSoftKeyboard(etComment);
            }
        });
    }

    private void initViewPagerAndTabs() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());

        pagerAdapter.addFragment(WorldFragment.createInstance(), getString(R.string.title_fragment_world));
        pagerAdapter.addFragment(HistoryFragment.createInstance(), getString(R.string.title_fragment_history));
        pagerAdapter.addFragment(HelpFragment.createInstance(), getString(R.string.title_fragment_help));

        viewPager.setAdapter(pagerAdapter);
    }

    private void checkin(int type) {
        // The location may be null, and Checkin.add then leaves out the coordinates; the checkbox
        // picks CHECKIN_TYPE_ISME (1) or CHECKIN_TYPE_NOTME (0).
        Checkin.add(
                etComment.getText().toString(),
                type,
                (cbIsMe.isChecked()) ? Checkin.CHECKIN_TYPE_ISME : Checkin.CHECKIN_TYPE_NOTME,
                LocationManager.getInstance(this).getLastLocation(),
                new API.Callback<Response>() {
                    @Override
                    public void onResponse(Response data) {
                        // A null response shows no message and keeps the text, but it still falls
                        // through to the refresh below.
                        if (data != null) {
                            if (data.isSuccess()) {
                                etComment.setText("");
                            } else {
                                DialogUtil.showMessage(MainActivity.this, getString(R.string.error), data.getError());
                            }
                        }
                        // Every WorldFragment page that the activity shows is refreshed whether the
                        // check-in succeeded or not. After a restart these are the restored pages,
                        // not the adapter's own.
                        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                            if (fragment instanceof WorldFragment) {
                                ((WorldFragment) fragment).statisticUpdate();
                            }
                        }
                    }
                });
    }

    @Override
    public void sendScreenName() {
        Utils.sendScreenName(this.getClass().getName());
    }

    public void sendScreenName(String s) {
        Utils.sendScreenName(s);
    }

    public void hideSoftKeyboard(View view) {
        // Focus is cleared first so the field loses its cursor; the view's window token tells the
        // input manager which window to hide the keyboard for.
        view.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showSoftKeyboard(View view) {
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so the keyboard can close here if it is
        // already open; focus moves to the view afterwards.
        mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        view.requestFocus();
    }

    /**
     * Keeps fragments and titles in two lists that addFragment fills in step, so index n in one
     * matches index n in the other, and the pages show in the order they were added.
     */
    class PagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> fragmentTitleList = new ArrayList<>();

        public PagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            fragmentTitleList.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when its FragmentManager has no fragment yet
            // for that position, so a page restored after a restart is not fetched or reported
            // here.
            Fragment frg = fragmentList.get(position);

            // Every call from the pager reports the fragment's class name as a screen name.
            MainActivity.this.sendScreenName(frg.getClass().getName());

            return frg;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitleList.get(position);
        }
    }


}
