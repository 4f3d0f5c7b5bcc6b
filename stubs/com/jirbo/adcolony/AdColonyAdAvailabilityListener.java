/* Stand-in for the AdColony ad SDK (an ad service, not served here): only the types com.galnelix implements. */
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {
    void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
