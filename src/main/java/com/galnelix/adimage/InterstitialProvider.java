package com.galnelix.adimage;

import android.app.Activity;

/**
 * An interstitial ad network: loads an ad with the network's ids and shows it when ready.
 */
public interface InterstitialProvider {
    void initializeProviderSDK(Activity context, String... params);

    void showAd();
}
