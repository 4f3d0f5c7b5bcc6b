package com.zalveto.scaleapo.utilit;

import android.content.Context;
import android.text.format.DateUtils;

import com.zalveto.scaleapo.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {

	private final static int SECONDS = 60;
	private final static int MINUTES = 60 * 60;
	private final static int HOUR    = 24 * 60 * 60;
	private final static int DAY     = 7 * 24 * 60 * 60;
	
	public static String timeAgo(Context context, Date updatedAt) {
   
		Date curDate = new Date();   // получить текущую дату
		
		long difference = (curDate.getTime() - updatedAt.getTime()) / 1000; // находим разницу между датами в секундах
					
		String output = "";

		if(difference < SECONDS)
			output = String.format(context.getString(R.string.time_seconds_ago), difference);
		else if(difference < MINUTES)
			output = String.format(context.getString(R.string.time_minutes_ago), (int)difference / SECONDS);
		else if(difference < HOUR)
			output = String.format(context.getString(R.string.time_hour_ago), (int)difference / MINUTES);
		else if(difference < DAY)
			output = String.format(context.getString(R.string.time_day_ago), (int)difference / HOUR);
		else {
			SimpleDateFormat df = new SimpleDateFormat("dd MMM");
			output = df.format(updatedAt.getTime());
		}

		return output;  
	}
	
	public static CharSequence timeAgo(Context context, long time) {
		
		return DateUtils.getRelativeDateTimeString(
				context,
				time,
				DateUtils.DAY_IN_MILLIS,
				DateUtils.WEEK_IN_MILLIS,
				0);
	}
}
