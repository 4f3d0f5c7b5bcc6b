package com.galnelix.controllers;

import android.content.Context;

import com.galnelix.adbanner.BannerAdContainer;
import com.galnelix.adbanner.BannerProvider;
import com.galnelix.adbanner.ProviderMoPub;
import com.galnelix.common.InitializationStatus;
import com.galnelix.logger.AdsATALog;

/**
 * Runs the banner chain: each provider in turn until one loads a banner.
 */
public final class BannerAdsManager {

    public static final String MOPUB_BANNER_AD_UNIT_ID = "scaleapo-banner";

    private static BannerAdsManager instance = null;

    /**
     * Index of the provider of the chain that loads now; -1 before the chain starts.
     */
    private int current = -1;

    public static BannerAdsManager getInstance() {
        if (instance == null) {
            instance = new BannerAdsManager();
        }
        return instance;
    }

    public void providerLoadedSuccess(String provider) {
        InitializationStatus.isBannerAvailable = true;
        AdsATALog.i("#BANNER LOADED BY " + provider);
    }

    public void startChain(Context context, BannerAdContainer bac) {
        current = -1;
        nextProviderToShowAd(context, bac);
    }

    /**
     * Starts the following provider of the chain; past the last one nothing is started.
     */
    public void nextProviderToShowAd(Context context, BannerAdContainer bac) {
        current++;
        switch (current) {
            case 0:
                new ProviderMoPub().initializeProviderSDK(context, bac, MOPUB_BANNER_AD_UNIT_ID);
                break;
            default:
                AdsATALog.i("#BANNER NO MORE PROVIDERS");
        }
    }
}
