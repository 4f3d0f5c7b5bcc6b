/*
 * Turns AdColony availability and playback callbacks into the video-interstitial flow through the
 * static InterstitialListener state. An available zone is reported to the interstitial manager. An
 * unavailable one clears the video availability flag and asks the manager for the next video
 * provider. Start and finish are forwarded to the app listener as "video" events.
 */
package com.galnelix.adlisteners;

import com.galnelix.common.InitializationStatus;
import com.galnelix.logger.AdsATALog;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;

/**
 * AdColony events delegate class which handles
 * the AdColony events for our video interstitial implementation
 */
public class AdColonyVideoDelegate implements AdColonyAdListener,
        AdColonyAdAvailabilityListener {

    @Override
    public void onAdColonyAdAvailabilityChange(boolean available, String zoneId) {
        if (available) {
            InterstitialListener.interstitialAdsManager.videoProviderLoadedSuccess("AdColony");
            AdsATALog.i("#PROVIDER =ADCOLONY=(VideoInterstitial) AD AVAILABLE");
            // The flag is cleared before the UI-thread post, so a second availability callback
            // does not fire onFirstInterstitialLoad again. The post needs
            // InterstitialListener.activity to be non-null.
            if(InterstitialListener.events != null && InterstitialListener.firstAdVideoLoad) {
                InterstitialListener.firstAdVideoLoad = false;
                InterstitialListener.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InterstitialListener.events.onFirstInterstitialLoad("video", "AdColony");
                    }
                });
            }
        }
        else {
            AdsATALog.i("#PROVIDER =ADCOLONY=(VideoInterstitial) AD UNAVAILABLE. SWITCHING TO THE NEXT PROVIDER...");
            InitializationStatus.isVideoInterstitialAvailable = false;
            InterstitialListener.interstitialAdsManager.
                    nextVideoProviderToShowAd(InterstitialListener.activity);
        }
    }

    @Override
    public void onAdColonyAdStarted(AdColonyAd adColonyAd) {
        if(InterstitialListener.events!=null)
            InterstitialListener.events.onInterstitialStarted("video", "AdColony");
    }

    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd adColonyAd) {
        // The attempt-finished callback is reported to the app as a close.
        if(InterstitialListener.events!=null)
            InterstitialListener.events.onInterstitialClosed("video", "AdColony");
    }
}
