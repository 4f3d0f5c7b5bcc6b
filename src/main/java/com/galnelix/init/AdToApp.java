package com.galnelix.init;

import com.galnelix.logger.AdsATALog;

/**
 * Entry point of the ad library for its caller.
 */
public final class AdToApp {

    /**
     * Turns the library's log lines (AdsATALog) on or off.
     */
    public static void setLogging(boolean logging) {
        AdsATALog.enabled = logging;
    }
}
