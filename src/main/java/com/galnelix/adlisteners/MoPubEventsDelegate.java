/*
 * Handles MoPub banner callbacks. A loaded banner replaces whatever the container holds and is
 * reported to BannerAdsManager and to BannerAdListener.events. A failure hands the container to
 * the next provider. Context, view and container are static, so the most recently built delegate's
 * values serve every instance.
 */
package com.galnelix.adlisteners;

import android.content.Context;
import android.widget.LinearLayout;

import com.galnelix.adbanner.BannerAdContainer;
import com.galnelix.common.InitializationStatus;
import com.galnelix.controllers.BannerAdsManager;
import com.galnelix.logger.AdsATALog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

/**
 * MoPub events delegate class which handles
 * the MoPub banner events
 */
public class MoPubEventsDelegate implements MoPubView.BannerAdListener{

    private static Context mContext;
    private static MoPubView adView;
    private static BannerAdContainer mBac;

    public MoPubEventsDelegate(BannerAdContainer bac, Context context, MoPubView view){
        adView = view;
        mContext = context;
        mBac = bac;
    }

    // Mopub callbacks
    @Override
    public void onBannerLoaded(MoPubView banner) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Emptying the container first lets a refreshed banner replace the old one and detaches
        // adView before it is added again.
        mBac.removeAllViews();
        mBac.addView(adView, params);

        BannerAdsManager.getInstance().providerLoadedSuccess("MoPub");
        AdsATALog.i("#PROVIDER =MOPUB=(Banner) AD AVAILABLE");

        if(BannerAdListener.events !=null) BannerAdListener.events.onBannerLoad();
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        // The fallback runs only while BannerAdListener.firstLoad is false, and it sets the flag
        // to true. A further failure therefore does nothing until something resets firstLoad to
        // false.
        if(!BannerAdListener.firstLoad) {
            BannerAdListener.firstLoad = true;
            InitializationStatus.isBannerAvailable = false;
            AdsATALog.i("#PROVIDER =MOPUB=(Banner) AD UNAVAILABLE. SWITCHING TO THE NEXT PROVIDER...");
            mBac.removeAllViews();
            BannerAdsManager.getInstance().nextProviderToShowAd(mContext, mBac);
        }
    }

    @Override
    public void onBannerClicked(MoPubView banner) {
    }

    @Override
    public void onBannerExpanded(MoPubView banner) {

    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {

    }

}
