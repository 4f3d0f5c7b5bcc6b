/*
 * Shows global, around and user positive and negative counts plus the most recent check-in, and
 * lets the user vote on that check-in's comment. statisticUpdate sends two independent requests,
 * and each callback fills its own views; the latest check-in is kept in the checkin field. liked
 * sends a vote for that comment, updates the rating text, highlights the chosen button through
 * setIconFromType and reloads both parts. Votes are ignored until a check-in with a comment has
 * loaded.
 */
package com.zalveto.scaleapo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalveto.scaleapo.R;
import com.zalveto.scaleapo.data.Checkin;
import com.zalveto.scaleapo.data.Comment;
import com.zalveto.scaleapo.data.Statistic;
import com.zalveto.scaleapo.http.API;
import com.zalveto.scaleapo.interfaces.GAInterface;
import com.zalveto.scaleapo.response.DataListResponse;
import com.zalveto.scaleapo.response.DataResponse;
import com.zalveto.scaleapo.response.Rating;
import com.zalveto.scaleapo.utilit.Utils;
import com.zalveto.scaleapo.view.StatusImageView;

import java.text.SimpleDateFormat;

public class WorldFragment extends Fragment implements GAInterface {

    private TextView tvWNegative;
    private TextView tvCNegative;
    private TextView tvMNegative;
    private TextView tvWPositive;
    private TextView tvCPositive;
    private TextView tvMPositive;
    private ImageView ivLocator;
    private TextView tvCheckinDate;
    private TextView tvCheckin;
    private TextView tvRating;
    private TextView tvLocality;
    private RelativeLayout rlLastCheckin;
    /**
     * Vote buttons: btnW sends type 3, btnL type 1 and btnD type 2, and setIconFromType highlights
     * the button that matches the stored or chosen type.
     */
    private ImageButton btnW, btnD, btnL;
    private StatusImageView viewStatImg;
    /**
     * Latest check-in from Checkin.last. It stays null until that response succeeds with data, and
     * liked does nothing while it is null.
     */
    private Checkin checkin;

    public static WorldFragment createInstance() {
        WorldFragment fragment = new WorldFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        sendScreenName();
        View view = inflater.inflate(R.layout.fragment_world, container, false);

        viewStatImg = (StatusImageView) view.findViewById(R.id.status_image_view);
        tvWNegative = (TextView) view.findViewById(R.id.tvWorldNegative);
        tvCNegative = (TextView) view.findViewById(R.id.tvCountryNegative);
        tvMNegative = (TextView) view.findViewById(R.id.tvMeNegative);
        tvWPositive = (TextView) view.findViewById(R.id.tvWorldPositive);
        tvCPositive = (TextView) view.findViewById(R.id.tvCountryPositive);
        tvMPositive = (TextView) view.findViewById(R.id.tvMePositive);

        ivLocator = (ImageView) view.findViewById(R.id.ivLocator);
        tvCheckinDate = (TextView) view.findViewById(R.id.tvCheckinDate);
        tvCheckin = (TextView) view.findViewById(R.id.tvCheckin);
        tvRating = (TextView) view.findViewById(R.id.tvRating);
        tvLocality = (TextView) view.findViewById(R.id.tvLocality);

        btnW = (ImageButton) view.findViewById(R.id.ibWarning);
        btnW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liked(3, btnW);
            }
        });
        btnL = (ImageButton) view.findViewById(R.id.ibLike);
        btnL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liked(1, btnL);
            }
        });
        btnD = (ImageButton) view.findViewById(R.id.ibDislike);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liked(2, btnD);
            }
        });

        rlLastCheckin = (RelativeLayout) view.findViewById(R.id.rlLastCheckin);
        rlLastCheckin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statisticUpdate();
            }
        });

        // Data loads on each view creation, and tapping rlLastCheckin reloads both parts.
        statisticUpdate();

        return view;
    }

    public void statisticUpdate() {
        // The two requests are independent, so one part of the screen can update while the other
        // fails. A failed response leaves the views with their old text.
        Checkin.statistic(new Checkin.StatisticListener() {
            @Override
            public void onLoadStatistic(DataResponse<Statistic> response) {
                if (response.isSuccess()) {
                    Statistic statistic = response.getData();

                    // The image is shifted by the global good count and must be refreshed to
                    // redraw.
                    viewStatImg.setShift(statistic.getGlobalStat().getNumGood());
                    viewStatImg.refresh();

                    tvWNegative.setText(Integer.toString(statistic.getGlobalStat().getNegative()));
                    tvWPositive.setText(Integer.toString(statistic.getGlobalStat().getPositive()));

                    tvCNegative.setText(Integer.toString(statistic.getAroundStat().getNegative()));
                    tvCPositive.setText(Integer.toString(statistic.getAroundStat().getPositive()));

                    tvMNegative.setText(Integer.toString(statistic.getUserStat().getNegative()));
                    tvMPositive.setText(Integer.toString(statistic.getUserStat().getPositive()));

                }
            }
        });
        Checkin.last(new Checkin.LastCheckinListener() {
            @Override
            public void onLoadLastCheckin(DataListResponse<Checkin> response) {
                // Only the first element of the returned list is used.
                if (response.isSuccess() && response.getData() != null && !response.getData().isEmpty()) {
                    checkin = response.getData().get(0);

                    // Formats in the current configuration locale as a two-digit day, the full
                    // month name and a four-digit year, followed by 24-hour time.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy, HH:mm", getResources().getConfiguration().locale);
                    tvCheckinDate.setText(sdf.format(checkin.getCreateDate()));

                    Comment comm = checkin.getComment();
                    if(comm != null) {
                        tvCheckin.setText(comm.getText());
                    }else {
                        // Clearing the text stops a comment-less check-in from showing the
                        // previous check-in's comment.
                        tvCheckin.setText("");
                    }

                    tvLocality.setText(checkin.getLocality());
                    // A positive check-in gets the green icon; every other type gets red.
                    if (checkin.getType() == Checkin.CHECKIN_TYPE_POSITIVE) {
                        ivLocator.setImageDrawable(getResources().getDrawable(R.drawable.ic_green1));
                    } else {
                        ivLocator.setImageDrawable(getResources().getDrawable(R.drawable.ic_red1));
                    }

                    // Rating and like state exist only when the checkin has a comment
                    if (comm != null) {
                        // Zero counts as non-negative and gets the yes color, while for example -2
                        // gets the no color.
                        tvRating.setText(String.valueOf(checkin.getComment().getRating()));
                        if (checkin.getComment().getRating() >= 0) {
                            tvRating.setTextColor(getResources().getColor(R.color.rate_button_yes));
                        } else {
                            tvRating.setTextColor(getResources().getColor(R.color.rate_button_no));
                        }
                        // A null like state leaves the button icons as they were.
                        setIconFromType(checkin.getComment().getLikeState());
                    }
                }
            }
        });
    }

    private void liked(final int type, final ImageButton btn) {
        // Обработчик нажатия на кнопку like
        if (checkin != null && checkin.getComment() != null) {
            // The button stays disabled until the response arrives, so one tap sends one request;
            // the callback re-enables it, whatever the answer.
            btn.setEnabled(false);
            // On a response the rating text and color follow the same rule as in statisticUpdate
            // and the chosen type's icon is highlighted. The reload that follows then resets the
            // icons from the server's like state.
            Checkin.liked(type, checkin.getComment().getId(), new API.Callback<DataResponse<Rating>>() {
                @Override
                public void onResponse(DataResponse<Rating> data) {
                    btn.setEnabled(true);
                    // A null response or payload still re-enables the button but leaves the rating
                    // and icons untouched.
                    if (data == null || data.getData() == null) {
                        return;
                    }
                    tvRating.setText(String.valueOf(data.getData().getRating()));
                    if (data.getData().getRating() >= 0) {
                        tvRating.setTextColor(getResources().getColor(R.color.rate_button_yes));
                    } else {
                        tvRating.setTextColor(getResources().getColor(R.color.rate_button_no));
                    }
                    setIconFromType(type);
                    statisticUpdate();
                }
            });
        }
    }

    private void setIconFromType(Integer type) {
        // Types 1 to 3 each give exactly one button a highlighted icon; any other value shows all
        // three plain, and null changes nothing.
        if (type != null) {
            switch (type) {
                case 3:
                    btnW.setImageDrawable(getResources().getDrawable(R.drawable.caut_red));
                    btnL.setImageDrawable(getResources().getDrawable(R.drawable.hand_up));
                    btnD.setImageDrawable(getResources().getDrawable(R.drawable.hand_down));
                    break;
                case 1:
                    btnW.setImageDrawable(getResources().getDrawable(R.drawable.caut));
                    btnL.setImageDrawable(getResources().getDrawable(R.drawable.hand_up_green));
                    btnD.setImageDrawable(getResources().getDrawable(R.drawable.hand_down));
                    break;
                case 2:
                    btnW.setImageDrawable(getResources().getDrawable(R.drawable.caut));
                    btnL.setImageDrawable(getResources().getDrawable(R.drawable.hand_up));
                    btnD.setImageDrawable(getResources().getDrawable(R.drawable.hand_down_red));
                    break;
                default:
                    btnW.setImageDrawable(getResources().getDrawable(R.drawable.caut));
                    btnL.setImageDrawable(getResources().getDrawable(R.drawable.hand_up));
                    btnD.setImageDrawable(getResources().getDrawable(R.drawable.hand_down));
            }
        }
    }

    @Override
    public void sendScreenName() {
         Utils.sendScreenName(getClass().getName());
    }
}
