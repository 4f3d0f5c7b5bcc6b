/* Stand-in for the AdColony ad SDK (an ad service, not served here): only the types com.galnelix implements. */
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {
    void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
