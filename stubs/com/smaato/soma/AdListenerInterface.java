/* Stand-in for the Smaato ad SDK (an ad service, not served here): only what com.galnelix calls. */
package com.smaato.soma;

import com.smaato.soma.exception.AdReceiveFailed;

public interface AdListenerInterface {
    void onReceiveAd(AdDownloaderInterface adDownloaderInterface, ReceivedBannerInterface receivedBannerInterface) throws AdReceiveFailed;
}
