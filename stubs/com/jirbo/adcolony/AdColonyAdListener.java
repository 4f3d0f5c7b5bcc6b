/* Stand-in for the AdColony ad SDK (an ad service, not served here): only the types com.galnelix implements. */
package com.jirbo.adcolony;

public interface AdColonyAdListener {
    void onAdColonyAdStarted(AdColonyAd ad);

    void onAdColonyAdAttemptFinished(AdColonyAd ad);
}
