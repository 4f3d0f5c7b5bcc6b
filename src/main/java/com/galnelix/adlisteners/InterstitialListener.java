package com.galnelix.adlisteners;

import android.app.Activity;

import com.galnelix.controllers.InterstitialAdsManager;

/**
 * Interstitial events for the library's caller, who sets events and activity. type is "image" or
 * "video".
 */
public abstract class InterstitialListener {
    public static InterstitialListener events;
    public static Activity activity;
    public static InterstitialAdsManager interstitialAdsManager = new InterstitialAdsManager();
    public static boolean firstAdImageLoad = true;
    public static boolean firstAdVideoLoad = true;

    public abstract void onFirstInterstitialLoad(String type, String provider);

    public abstract void onInterstitialStarted(String type, String provider);

    public abstract void onInterstitialClosed(String type, String provider);

    public abstract void onInterstitialClicked(String type, String provider);
}
