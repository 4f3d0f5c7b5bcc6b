/*
 * Shows one check-in as a list row, with its date, comment text, locality, a green or red marker
 * for its type, and the comment's rating. The warning, like and dislike buttons send types 3, 1
 * and 2 through Checkin.liked for the comment's id. A successful reply updates the rating and
 * highlights the pressed button. render must run before a button press has any effect, because
 * liked ignores presses while no check-in or comment is set.
 */
package com.zalveto.scaleapo.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalveto.scaleapo.R;
import com.zalveto.scaleapo.data.Checkin;
import com.zalveto.scaleapo.http.API;
import com.zalveto.scaleapo.response.DataResponse;
import com.zalveto.scaleapo.response.Rating;

import java.text.SimpleDateFormat;

public class CheckinView extends RelativeLayout {

	private Context context;
	private Checkin checkin;
	
	private TextView tvDate;
	private TextView tvComment;
	private TextView tvRating;
	private TextView tvLocality;
	private ImageView ivLocator;
	private ImageButton btnW;
	private ImageButton btnL;
	private ImageButton btnD;
	
	public CheckinView(Context context) {
		super(context);
		this.context = context;
		View.inflate(context, R.layout.list_item_checkin, this);
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvComment = (TextView) findViewById(R.id.tvComment);
		tvRating = (TextView) findViewById(R.id.tvRating);
		tvLocality = (TextView) findViewById(R.id.tvLocality);
		ivLocator = (ImageView) findViewById(R.id.ivLocator);
		
		btnW = (ImageButton) findViewById(R.id.ibWarning);
		btnW.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {	
				liked(3, btnW);
			}
		});
		
		btnL = (ImageButton) findViewById(R.id.ibLike);
		btnL.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {	
				liked(1, btnL);
			}
		});
		
		btnD = (ImageButton) findViewById(R.id.ibDislike);
		btnD.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {	
				liked(2, btnD);
			}
		});
	}
	
	/**
	 * Отрисовка данных по чекину
	 */
	public void render(Checkin checkinNew) {
		// Passing null redraws the check-in that was set before.
		if(checkinNew != null)
			checkin = checkinNew;
		
		// The date uses the locale of the current resource configuration, for example "05 March
		// 2015, 14:30".
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy, HH:mm", getResources().getConfiguration().locale);
		tvDate.setText(sdf.format(checkin.getCreateDate()));
		// A check-in sent without a comment comes back with none, and has no rating or like state
		tvComment.setText(checkin.getComment() != null ? checkin.getComment().getText() : "");
		tvLocality.setText(checkin.getLocality());	
		if(checkin.getType() == Checkin.CHECKIN_TYPE_POSITIVE)
			ivLocator.setImageDrawable(getResources().getDrawable(R.drawable.ic_green1));
		else
			ivLocator.setImageDrawable(getResources().getDrawable(R.drawable.ic_red1));			
		
		// With no comment, the rating is cleared and the icons keep whatever state they already
		// had.
		if(checkin.getComment() == null) {
			tvRating.setText("");
			return;
		}
		tvRating.setText(String.valueOf(checkin.getComment().getRating()));
		// A rating of 0 counts as non-negative and gets the "yes" color.
		if(checkin.getComment().getRating() >= 0) 
			tvRating.setTextColor(getResources().getColor(R.color.rate_button_yes));
		else 
			tvRating.setTextColor(getResources().getColor(R.color.rate_button_no));	
		
		setIconFromType(checkin.getComment().getLikeState());	
	}

	private void liked(final int type, final ImageButton btn) {	
		if(checkin == null || checkin.getComment() == null)
			return;
		
		// The button stays disabled until the callback arrives, which blocks repeated taps while a
		// request is in flight. It is re-enabled on any response, including the null given for a
		// failure.
		btn.setEnabled(false);
		Checkin.liked(type, checkin.getComment().getId(), new API.Callback<DataResponse<Rating>>() {			
			@Override
			public void onResponse(DataResponse<Rating> data) {
				btn.setEnabled(true);
				if(data != null && data.getData() != null) {
					tvRating.setText(String.valueOf(data.getData().getRating()));
					if(data.getData().getRating() >= 0) 
						tvRating.setTextColor(getResources().getColor(R.color.rate_button_yes));
					else 
						tvRating.setTextColor(getResources().getColor(R.color.rate_button_no));	
					// The highlight comes from the type just sent, not from the server reply; only
					// the rating value is read from the reply.
					setIconFromType(type);
				}						
			}
		});		
	}
	
	/**
	 * Highlights exactly one button for types 1, 2 and 3. Any other number resets all three to
	 * neutral, and null leaves the icons unchanged.
	 */
	private void setIconFromType(Integer type) {
		if(type != null)
			switch (type) {
			case 1:
				// like
				btnW.setImageDrawable(getResources().getDrawable(R.drawable.caut));		
				btnL.setImageDrawable(getResources().getDrawable(R.drawable.hand_up_green));		
				btnD.setImageDrawable(getResources().getDrawable(R.drawable.hand_down));	
				break;
			case 2:
				// dislike
				btnW.setImageDrawable(getResources().getDrawable(R.drawable.caut));		
				btnL.setImageDrawable(getResources().getDrawable(R.drawable.hand_up));		
				btnD.setImageDrawable(getResources().getDrawable(R.drawable.hand_down_red));	
				break;
			case 3:
				// warning
				btnW.setImageDrawable(getResources().getDrawable(R.drawable.caut_red));		
				btnL.setImageDrawable(getResources().getDrawable(R.drawable.hand_up));		
				btnD.setImageDrawable(getResources().getDrawable(R.drawable.hand_down));	
				break;
			default:
				btnW.setImageDrawable(getResources().getDrawable(R.drawable.caut));		
				btnL.setImageDrawable(getResources().getDrawable(R.drawable.hand_up));		
				btnD.setImageDrawable(getResources().getDrawable(R.drawable.hand_down));				
				break;
			}
	}
	
}
