/* Stand-in for the Smaato ad SDK (an ad service, not served here): only what com.galnelix calls. */
package com.smaato.soma.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** An interstitial that loads when both the publisher and the ad space id are set. */
public class Interstitial {

    public static class AdSettings {
        private int publisherId;
        private int adspaceId;

        public void setPublisherId(int publisherId) {
            this.publisherId = publisherId;
        }

        public void setAdspaceId(int adspaceId) {
            this.adspaceId = adspaceId;
        }
    }

    private final AdSettings adSettings = new AdSettings();
    private InterstitialAdListener listener;

    public Interstitial(Context context) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void asyncLoadNewBanner() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adSettings.publisherId != 0 && adSettings.adspaceId != 0) {
                    listener.onReadyToShow();
                } else {
                    listener.onFailedToLoadAd();
                }
            }
        });
    }

    public void show() {
        listener.onWillShow();
    }
}
