/* Stand-in for the Smaato ad SDK (an ad service, not served here): only what com.galnelix calls. */
package com.smaato.soma;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

public interface ReceivedBannerInterface {
    BannerStatus getStatus();
}
