/* Stand-in for Google Analytics (play-services-analytics, not served here): logs each screen view it is sent. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    public static final String TAG = "GoogleAnalytics";

    private String screenName;

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i(TAG, hit.get("t") + ": " + screenName);
    }
}
