/* Stand-in for Google Analytics (play-services-analytics, not served here): logs each screen view it is sent. */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** configResId names the tracker's XML settings, which this stand-in does not read. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
