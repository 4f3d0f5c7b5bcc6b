/*
 * When an ad arrives, puts the AppLovin banner into the container. When loading fails, empties the
 * container and hands control to BannerAdsManager for the next provider. Loads and clicks are
 * forwarded to BannerAdListener.events when it is set.
 */
package com.galnelix.adlisteners;

import android.content.Context;
import android.widget.LinearLayout;

import com.galnelix.adbanner.BannerAdContainer;
import com.galnelix.common.InitializationStatus;
import com.galnelix.controllers.BannerAdsManager;
import com.galnelix.logger.AdsATALog;
import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;

/**
 * AppLovin events delegate class which handles
 * the AppLovin events for our banner implementation
 */
public class AppLovinEventsDelegate implements AppLovinAdLoadListener, AppLovinAdClickListener {

    /**
     * The three fields are static, so each new delegate replaces the view, context and container
     * that every existing instance uses in its callbacks.
     */
    private static Context mContext;
    private static AppLovinAdView adView;
    private static BannerAdContainer mBac;

    public AppLovinEventsDelegate(BannerAdContainer bac, Context context, AppLovinAdView view){
        adView = view;
        mContext = context;
        mBac = bac;
    }

    @Override
    public void failedToReceiveAd(int i) {
        // The availability flag is cleared and the container emptied before the manager is asked
        // for the next provider, so that provider starts from an empty container.
        InitializationStatus.isBannerAvailable = false;
        AdsATALog.i("#PROVIDER =APPLOVIN=(Banner) AD UNAVAILABLE. SWITCHING TO THE NEXT PROVIDER...");
        mBac.removeAllViews();
        BannerAdsManager.getInstance().nextProviderToShowAd(mContext, mBac);
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        // Success is reported to the manager before the view is attached.
        BannerAdsManager.getInstance().providerLoadedSuccess("Applovin");
        AdsATALog.i("#PROVIDER =APPLOVIN=(Banner) AD AVAILABLE");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Emptied first, so a refreshed banner replaces the old one and adView is detached before
        // it is added again.
        mBac.removeAllViews();
        mBac.addView(adView, params);
        if(BannerAdListener.events !=null) BannerAdListener.events.onBannerLoad();
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        if(BannerAdListener.events!=null) BannerAdListener.events.onBannerClicked();
    }

}
