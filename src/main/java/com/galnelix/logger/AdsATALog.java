package com.galnelix.logger;

import android.util.Log;

/**
 * The library's log. Lines are written only while AdToApp.setLogging(true) is in force.
 */
public final class AdsATALog {

    private static final String TAG = "AdToApp";

    public static boolean enabled = false;

    public static void i(String message) {
        if (enabled) Log.i(TAG, message);
    }
}
