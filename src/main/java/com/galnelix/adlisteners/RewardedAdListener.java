/*
 * Callbacks that the rewarded-ad delegates raise for the library's caller, plus static state they
 * share: the caller's events and activity, one RewardedAdsManager for the process, and whether the
 * first load is still to be reported.
 */
package com.galnelix.adlisteners;

import android.app.Activity;

import com.galnelix.controllers.RewardedAdsManager;

/**
 * Rewarded ad events for the library's caller, who sets events and activity.
 */
public abstract class RewardedAdListener {
    public static RewardedAdListener events;
    public static Activity activity;
    public static RewardedAdsManager rewardedAdsManager = new RewardedAdsManager();
    public static boolean firstAdLoad = true;

    public abstract void onFirstRewardedLoad(String provider);

    public abstract void onRewardedStarted(String provider);

    public abstract void onRewardedDismissed(String provider);

    public abstract void onRewardedCompleted(String provider, String name, int value);
}
