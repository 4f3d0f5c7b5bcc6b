package com.zalveto.scaleapo.utilit;

import com.zalveto.scaleapo.data.Storage;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class Utils {

	/***
	 * Получение последнего элемента списка
	 * @param list - Список
	 * @return последний элемент, или null
	 */
	public static <T> T getLast(List<T> list) {
		T item = null;

		if(!list.isEmpty())
			item = list.get(list.size()-1);

		return item;
	}

	public static Boolean isShowRater(){
		Boolean isShow = Storage.getInstance().isShowRater();
		if(isShow)	{
			long tms = Storage.getInstance().getBlockDateRater();
			isShow = System.currentTimeMillis() > tms;
		}
		return isShow;
	}

	/**
	 * Метод для отправки сообщения в Google Analytics
	 */
	public static void sendScreenName(String screenName) {

		// Get tracker.
		Tracker t = GAStat.getInstance().getTracker();
		t.setScreenName(screenName);
		t.send(new HitBuilders.AppViewBuilder().build()); // Send a screen view.
	}

}
