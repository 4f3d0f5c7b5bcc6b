/*
 * Turns a past moment into a short relative phrase built from string resources. The unit is chosen
 * by the elapsed seconds, and anything a week or older falls back to a "dd MMM" date. The long
 * overload delegates to Android DateUtils instead.
 */
package com.zalveto.scaleapo.utilit;

import android.content.Context;
import android.text.format.DateUtils;

import com.zalveto.scaleapo.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {

	private final static int MINUTE = 60;
	private final static int HOUR   = 60 * 60;
	private final static int DAY    = 24 * 60 * 60;
	private final static int WEEK   = 7 * 24 * 60 * 60;
	
	public static String timeAgo(Context context, Date updatedAt) {
   
		Date curDate = new Date();   // получить текущую дату
		
		// Integer seconds since the given date; for example, 7500 seconds is at least HOUR (3600)
		// and below DAY, so the output is 7500 / 3600 = 2 hours. A future date gives a negative
		// difference and lands in the seconds branch.
		long difference = (curDate.getTime() - updatedAt.getTime()) / 1000; // находим разницу между датами в секундах
					
		String output = "";

		if(difference < MINUTE)
			output = String.format(context.getString(R.string.time_seconds_ago), difference);
		else if(difference < HOUR)
			output = String.format(context.getString(R.string.time_minutes_ago), (int)difference / MINUTE);
		else if(difference < DAY)
			output = String.format(context.getString(R.string.time_hour_ago), (int)difference / HOUR);
		else if(difference < WEEK)
			output = String.format(context.getString(R.string.time_day_ago), (int)difference / DAY);
		else {
			// Uses the default locale for the month abbreviation.
			SimpleDateFormat df = new SimpleDateFormat("dd MMM");
			output = df.format(updatedAt.getTime());
		}

		return output;  
	}
	
	public static CharSequence timeAgo(Context context, long time) {
		
		// With a DAY minimum resolution and a WEEK transition, times older than a week are shown
		// as an absolute date and time.
		return DateUtils.getRelativeDateTimeString(
				context,
				time,
				DateUtils.DAY_IN_MILLIS,
				DateUtils.WEEK_IN_MILLIS,
				0);
	}
}
