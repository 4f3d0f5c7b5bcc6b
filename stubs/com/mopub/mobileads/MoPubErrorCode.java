/* Stand-in for the MoPub ad SDK (an ad service, not served here): only what com.galnelix calls. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID
}
