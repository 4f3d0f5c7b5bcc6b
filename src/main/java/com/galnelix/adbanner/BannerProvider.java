package com.galnelix.adbanner;

import android.content.Context;

/**
 * A banner ad network: loads its banner into the container with the network's ids.
 */
public interface BannerProvider {
    void initializeProviderSDK(Context context, BannerAdContainer bac, String... params);
}
