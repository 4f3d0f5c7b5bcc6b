/* Stand-in for the Smaato ad SDK (an ad service, not served here): only what com.galnelix calls. */
package com.smaato.soma.interstitial;

public interface InterstitialAdListener {
    void onReadyToShow();

    void onFailedToLoadAd();

    void onWillShow();

    void onWillOpenLandingPage();

    void onWillClose();
}
