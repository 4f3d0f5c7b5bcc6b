/*
 * Reports Smaato image-interstitial state through the static InterstitialListener fields.
 * Readiness marks Smaato as loaded in the interstitial manager. A load failure clears image
 * availability and moves on to the next image provider. Show and close reach the app listener
 * tagged "image". ProviderSmaato attaches a new instance of this class to every interstitial it
 * builds.
 */
package com.galnelix.adlisteners;

import com.galnelix.common.InitializationStatus;
import com.galnelix.logger.AdsATALog;
import com.smaato.soma.interstitial.InterstitialAdListener;

/**
 * Smaato events delegate class which handles
 * the Smaato events for our image interstitial implementation
 */
public class SmaatoImageDelegate implements InterstitialAdListener {
    @Override
    public void onReadyToShow() {
        InterstitialListener.interstitialAdsManager.imageProviderLoadedSuccess("Smaato");
        AdsATALog.i("#PROVIDER =SMAATO=(ImageInterstitial) AD AVAILABLE");

        // firstAdImageLoad is cleared before the call, so onFirstInterstitialLoad fires once; it
        // runs on the calling thread.
        if(InterstitialListener.events!=null && InterstitialListener.firstAdImageLoad) {
            InterstitialListener.firstAdImageLoad = false;
            InterstitialListener.events.onFirstInterstitialLoad("image", "Smaato");
        }
    }

    @Override
    public void onFailedToLoadAd() {
        AdsATALog.i("#PROVIDER =SMAATO=(ImageInterstitial) AD UNAVAILABLE. SWITCHING TO THE NEXT PROVIDER...");
        InitializationStatus.isImageInterstitialAvailable = false;
        InterstitialListener.interstitialAdsManager.
                nextImageProviderToShowAd(InterstitialListener.activity);
    }

    @Override
    public void onWillShow() {
        if(InterstitialListener.events!=null)
            InterstitialListener.events.onInterstitialStarted("image", "Smaato");
    }

    /**
     * Opening the landing page is not forwarded.
     */
    @Override
    public void onWillOpenLandingPage() {

    }

    @Override
    public void onWillClose() {
        if(InterstitialListener.events!=null)
            InterstitialListener.events.onInterstitialClosed("image", "Smaato");
    }
}
