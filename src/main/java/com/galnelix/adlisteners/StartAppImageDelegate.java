/*
 * Passes StartApp image-interstitial load and display events into the shared InterstitialListener
 * state. A failure clears image availability and asks the interstitial manager for the next image
 * provider. Clicks, displays and hides reach the app listener tagged "image".
 */
package com.galnelix.adlisteners;

import com.galnelix.common.InitializationStatus;
import com.galnelix.logger.AdsATALog;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;

/**
 * StartApp events delegate class which handles
 * the StartApp events for our image interstitial implementation
 */
public class StartAppImageDelegate implements AdEventListener, AdDisplayListener {
    @Override
    public void onFailedToReceiveAd(Ad ad) {
        AdsATALog.i("#PROVIDER =STARTAPP=(ImageInterstitial) AD UNAVAILABLE. SWITCHING TO THE NEXT PROVIDER...");
        InitializationStatus.isImageInterstitialAvailable = false;
        InterstitialListener.interstitialAdsManager.
                nextImageProviderToShowAd(InterstitialListener.activity);
    }

    @Override
    public void onReceiveAd(Ad ad) {
        // Unlike the MoPub and Smaato image delegates, a received ad sets the availability flag
        // directly instead of calling imageProviderLoadedSuccess on the manager.
        InitializationStatus.isImageInterstitialAvailable = true;
        AdsATALog.i("#PROVIDER =STARTAPP=(ImageInterstitial) AD AVAILABLE");
        // The first-load flag is cleared before firing, so only one first-image event is sent each
        // time the flag is reset. It is called on whatever thread delivered the StartApp event.
        if(InterstitialListener.events!=null && InterstitialListener.firstAdImageLoad) {
            InterstitialListener.firstAdImageLoad = false;
            InterstitialListener.events.onFirstInterstitialLoad("image", "StartApp");
        }
    }

    @Override
    public void adClicked(Ad ad) {
        if(InterstitialListener.events!=null)
            InterstitialListener.events.onInterstitialClicked("image", "StartApp");
    }

    @Override
    public void adDisplayed(Ad ad) {
        if(InterstitialListener.events!=null)
            InterstitialListener.events.onInterstitialStarted("image", "StartApp");
    }

    @Override
    public void adHidden(Ad ad) {
        if(InterstitialListener.events!=null)
            InterstitialListener.events.onInterstitialClosed("image", "StartApp");
    }
}
