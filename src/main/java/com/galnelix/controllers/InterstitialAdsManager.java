package com.galnelix.controllers;

import android.app.Activity;

import com.galnelix.adimage.InterstitialProvider;
import com.galnelix.adimage.ProviderMoPub;
import com.galnelix.adimage.ProviderSmaato;
import com.galnelix.common.InitializationStatus;
import com.galnelix.logger.AdsATALog;

/**
 * Runs the image and video interstitial chains: each provider in turn until one loads an ad.
 */
public final class InterstitialAdsManager {

    public static final String MOPUB_INTERSTITIAL_AD_UNIT_ID = "scaleapo-interstitial";
    public static final String SMAATO_PUBLISHER_ID = "1100000001";
    public static final String SMAATO_ADSPACE_ID = "130000001";

    private int currentImage = -1;
    private InterstitialProvider imageProvider;

    public void imageProviderLoadedSuccess(String provider) {
        InitializationStatus.isImageInterstitialAvailable = true;
        AdsATALog.i("#IMAGE INTERSTITIAL LOADED BY " + provider);
    }

    public void videoProviderLoadedSuccess(String provider) {
        InitializationStatus.isVideoInterstitialAvailable = true;
        AdsATALog.i("#VIDEO INTERSTITIAL LOADED BY " + provider);
    }

    /**
     * Starts the following image provider of the chain; past the last one nothing is started.
     */
    public void nextImageProviderToShowAd(Activity activity) {
        currentImage++;
        switch (currentImage) {
            case 0:
                imageProvider = new ProviderMoPub();
                imageProvider.initializeProviderSDK(activity, MOPUB_INTERSTITIAL_AD_UNIT_ID);
                break;
            case 1:
                imageProvider = new ProviderSmaato();
                imageProvider.initializeProviderSDK(activity, SMAATO_PUBLISHER_ID, SMAATO_ADSPACE_ID);
                break;
            default:
                imageProvider = null;
                AdsATALog.i("#IMAGE INTERSTITIAL NO MORE PROVIDERS");
        }
    }

    /**
     * This library has no video provider, so the video chain ends at once.
     */
    public void nextVideoProviderToShowAd(Activity activity) {
        AdsATALog.i("#VIDEO INTERSTITIAL NO MORE PROVIDERS");
    }

    /**
     * Shows the image interstitial that the chain loaded, if one has.
     */
    public void showImageAd() {
        if (InitializationStatus.isImageInterstitialAvailable && imageProvider != null) {
            InitializationStatus.isImageInterstitialAvailable = false;
            imageProvider.showAd();
        }
    }
}
