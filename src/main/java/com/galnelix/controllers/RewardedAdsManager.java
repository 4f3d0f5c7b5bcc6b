package com.galnelix.controllers;

import android.app.Activity;

import com.galnelix.common.InitializationStatus;
import com.galnelix.logger.AdsATALog;

/**
 * Runs the rewarded chain. This library has no rewarded provider, so the chain ends at once.
 */
public final class RewardedAdsManager {

    public void providerLoadedSuccess(String provider) {
        InitializationStatus.isRewardedAdAvailable = true;
        AdsATALog.i("#REWARDED LOADED BY " + provider);
    }

    public void nextProviderToShowAd(Activity activity) {
        AdsATALog.i("#REWARDED NO MORE PROVIDERS");
    }
}
