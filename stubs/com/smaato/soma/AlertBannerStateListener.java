/* Stand-in for the Smaato ad SDK (an ad service, not served here): only what com.galnelix calls. */
package com.smaato.soma;

public interface AlertBannerStateListener {
    void onWillCancelAlert();

    void onWillLeaveActivity();

    void onWillShowBanner();
}
