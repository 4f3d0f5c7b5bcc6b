/*
 * Handles Smaato banner results. A single onReceiveAd callback covers both outcomes, told apart by
 * the banner status. An ERROR status clears the banner flag, empties the container and hands over
 * to the next provider through BannerAdsManager. Any other status reports success and places the
 * banner view in the container. The alert, leave-activity and show callbacks do nothing.
 */
package com.galnelix.adlisteners;

import android.content.Context;
import android.widget.LinearLayout;

import com.galnelix.adbanner.BannerAdContainer;
import com.galnelix.common.InitializationStatus;
import com.galnelix.controllers.BannerAdsManager;
import com.galnelix.logger.AdsATALog;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AlertBannerStateListener;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.exception.AdReceiveFailed;

/**
 * Smaato events delegate class which handles
 * the Smaato events for our banner implementation
 */
public class SmaatoEventsDelegate implements AlertBannerStateListener, AdListenerInterface {

    /**
     * These fields are static, so the most recently built delegate supplies the view, context and
     * container used by every instance.
     */
    private static Context mContext;
    private static BannerView adView;
    private static BannerAdContainer mBac;

    public SmaatoEventsDelegate(BannerAdContainer bac, Context context, BannerView view){
        adView = view;
        mContext = context;
        mBac = bac;
    }

    // Smaato callbacks
    @Override
    public void onReceiveAd(AdDownloaderInterface adDownloaderInterface, ReceivedBannerInterface receivedBannerInterface) throws AdReceiveFailed {
        // Only BannerStatus.ERROR counts as a failure; any other status value is treated as a
        // loaded banner.
        if (receivedBannerInterface.getStatus() == BannerStatus.ERROR) {
            InitializationStatus.isBannerAvailable = false;
            AdsATALog.i("#PROVIDER =SMAATO=(Banner) AD UNAVAILABLE. SWITCHING TO THE NEXT PROVIDER...");
            mBac.removeAllViews();
            BannerAdsManager.getInstance().nextProviderToShowAd(mContext, mBac);
        } else {
            // add current banner to a linear layout
            BannerAdsManager.getInstance().providerLoadedSuccess("Smaato");
            AdsATALog.i("#PROVIDER =SMAATO=(Banner) AD AVAILABLE");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Emptied first, so a refreshed banner replaces the old one and adView is detached
            // before it is added again.
            mBac.removeAllViews();
            mBac.addView(adView, params);
            // The app listener hears about the load only after the view is in the container.
            if(BannerAdListener.events !=null) BannerAdListener.events.onBannerLoad();
        }
    }

    @Override
    public void onWillCancelAlert() {

    }

    @Override
    public void onWillLeaveActivity() {

    }

    @Override
    public void onWillShowBanner() {

    }
}
