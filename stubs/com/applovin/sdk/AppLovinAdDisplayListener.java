/* Stand-in for the AppLovin ad SDK (an ad service, not served here): only the types com.galnelix names. */
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
