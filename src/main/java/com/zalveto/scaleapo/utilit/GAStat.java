/*
 * Keeps one process-wide holder for the Google Analytics tracker. getInstance(Context) must be
 * called first, and the plain getInstance throws until it has been. The first Context given is
 * kept, and later ones are ignored. The tracker is created once from the XML configuration, with
 * advertising-ID collection turned on, and is cached in a map under the single enum key.
 */
package com.zalveto.scaleapo.utilit;

import android.content.Context;

import com.zalveto.scaleapo.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class GAStat {
	private static final String TAG = "scale-apo-ga-stat";
	private HashMap<TrackerName, Tracker> mTrackers;
	private Context context = null;
	
	private static GAStat instance = null;
	
	public GAStat(Context context){
		this.context = context;
		mTrackers = new HashMap<GAStat.TrackerName, Tracker>();
	}
	
	public static GAStat getInstance(Context context) {
		if(instance == null){
			instance = new GAStat(context);
			instance.context = context;
		}			
		return instance;
	}
	
	public static GAStat getInstance() {		
		if(instance == null)
			throw new IllegalStateException("You must call getInstance(Context context)");
		
		return instance;
	}

	public Tracker getTracker() {
	    // The map holds at most one entry, so the tracker is built on the first call only and
	    // reused afterwards.
	    if (!mTrackers.containsKey(TrackerName.SCALEAPO_TRACKER)) {

	      GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
	      Tracker t = analytics.newTracker(R.xml.chapay_tracker);
	      t.enableAdvertisingIdCollection(true);
	      mTrackers.put(TrackerName.SCALEAPO_TRACKER, t);
	    }
	    return mTrackers.get(TrackerName.SCALEAPO_TRACKER);
	  }
	
	public enum TrackerName {
	    SCALEAPO_TRACKER,
	}
}
