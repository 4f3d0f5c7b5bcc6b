/* Stand-in for the Smaato ad SDK (an ad service, not served here): only what com.galnelix calls. */
package com.smaato.soma.bannerutilities.constant;

public enum BannerStatus {
    SUCCESS, ERROR
}
