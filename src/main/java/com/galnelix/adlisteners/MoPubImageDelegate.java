/*
 * Reports MoPub image-interstitial events through the static InterstitialListener state. A load
 * marks MoPub ready in the interstitial manager. A failure clears image availability and asks for
 * the next image provider. Clicks and dismissals reach the app listener tagged "image".
 */
package com.galnelix.adlisteners;

import com.galnelix.common.InitializationStatus;
import com.galnelix.logger.AdsATALog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * MoPub events delegate class which handles
 * the MoPub events for our image interstitial implementation
 */
public class MoPubImageDelegate implements MoPubInterstitial.InterstitialAdListener {

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        InterstitialListener.interstitialAdsManager.imageProviderLoadedSuccess("MoPub");
        AdsATALog.i("#PROVIDER =MOPUB=(ImageInterstitial) AD AVAILABLE");
        // The first-load event fires directly on the calling thread rather than being posted with
        // runOnUiThread. The flag is cleared first, so the event fires once.
        if(InterstitialListener.events!=null && InterstitialListener.firstAdImageLoad){
            InterstitialListener.firstAdImageLoad = false;
            InterstitialListener.events.onFirstInterstitialLoad("image", "MoPub");
        }
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        AdsATALog.i("#PROVIDER =MOPUB=(ImageInterstitial) AD UNAVAILABLE. SWITCHING TO THE NEXT PROVIDER...");
        InitializationStatus.isImageInterstitialAvailable = false;
        InterstitialListener.interstitialAdsManager.
                nextImageProviderToShowAd(InterstitialListener.activity);
    }

    /**
     * Showing is not reported to the app listener.
     */
    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        if(InterstitialListener.events!=null)
            InterstitialListener.events.onInterstitialClicked("image", "MoPub");
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        if(InterstitialListener.events!=null)
            InterstitialListener.events.onInterstitialClosed("image", "MoPub");
    }

}
