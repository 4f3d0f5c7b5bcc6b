/*
 * Routes AppLovin interstitial callbacks to the interstitial manager and to the app listener
 * stored in InterstitialListener. A received ad is reported as a video or an image load depending
 * on isVideoAd. Display, hide and click become started, closed and clicked events tagged "video".
 * A failed load always switches to the next video provider.
 */
package com.galnelix.adlisteners;

import com.galnelix.common.InitializationStatus;
import com.galnelix.logger.AdsATALog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

/**
 * AppLovin events delegate class which handles
 * the AppLovin events for our video interstitial implementation
 */
public class AppLovinVideoDelegate implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener {

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        if(InterstitialListener.events!=null)
            InterstitialListener.events.onInterstitialStarted("video", "Applovin");
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        if(InterstitialListener.events!=null)
            InterstitialListener.events.onInterstitialClosed("video", "Applovin");
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd){
        if(InterstitialListener.events!=null)
            InterstitialListener.events.onInterstitialClicked("video", "Applovin");
    }

    /**
     * appLovinAd is final because the UI-thread Runnable reads it to choose the type label.
     */
    @Override
    public void adReceived(final AppLovinAd appLovinAd) {

        if(appLovinAd.isVideoAd()) {
            InterstitialListener.interstitialAdsManager.videoProviderLoadedSuccess("Applovin");
            AdsATALog.i("#PROVIDER =APPLOVIN=(VideoInterstitial) AD AVAILABLE");
        } else {
            InterstitialListener.interstitialAdsManager.imageProviderLoadedSuccess("Applovin");
            AdsATALog.i("#PROVIDER =APPLOVIN=(ImageInterstitial) AD AVAILABLE");
        }
        // Video and image loads alike test and clear firstAdVideoLoad; firstAdImageLoad is not
        // read here.
        if(InterstitialListener.events != null && InterstitialListener.firstAdVideoLoad) {
            InterstitialListener.firstAdVideoLoad = false;
            // Posted on the UI thread, as the AdColony delegates do.
            InterstitialListener.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InterstitialListener.events.onFirstInterstitialLoad(appLovinAd.isVideoAd()?
                            "video" : "image", "Applovin");
                }
            });
        }
    }

    @Override
    public void failedToReceiveAd(int i) {
        AdsATALog.i("#PROVIDER =APPLOVIN=(VideoInterstitial) AD UNAVAILABLE. SWITCHING TO THE NEXT PROVIDER...");
        // A failure clears the video availability flag and asks for the next video provider,
        // whatever type was being loaded.
        InitializationStatus.isVideoInterstitialAvailable = false;
        InterstitialListener.interstitialAdsManager.
                nextVideoProviderToShowAd(InterstitialListener.activity);
    }
}
