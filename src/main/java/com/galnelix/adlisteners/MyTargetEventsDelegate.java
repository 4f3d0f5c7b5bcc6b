/*
 * When it loads, puts a MyTarget banner into the container, starts it and reports success. When no
 * ad is returned, clears the banner flag, empties the container and asks BannerAdsManager for the
 * next provider. Clicks go to BannerAdListener.events when it is set.
 */
package com.galnelix.adlisteners;

import android.content.Context;
import android.widget.LinearLayout;

import com.galnelix.adbanner.BannerAdContainer;
import com.galnelix.common.InitializationStatus;
import com.galnelix.controllers.BannerAdsManager;
import com.galnelix.logger.AdsATALog;

import ru.mail.android.mytarget.ads.MyTargetView;

/**
 * MyTarget events delegate class which handles
 * the MyTarget events for our banner implementation
 */
public class MyTargetEventsDelegate implements MyTargetView.MyTargetViewListener {

    /**
     * These fields are static, so each constructor call replaces them for all instances.
     */
    private static Context mContext;
    private static MyTargetView adView;
    private static BannerAdContainer mBac;

    public MyTargetEventsDelegate(BannerAdContainer bac, Context context, MyTargetView view){
        adView = view;
        mContext = context;
        mBac = bac;
    }

    @Override
    public void onLoad(MyTargetView view) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        mBac.removeAllViews();
        mBac.addView(adView, params);
        BannerAdsManager.getInstance().providerLoadedSuccess("MyTarget");
        // start is called only after the view is in the container and success has been reported.
        adView.start();
        AdsATALog.i("#PROVIDER =MYTARGET=(Banner) AD AVAILABLE");
        if(BannerAdListener.events !=null) BannerAdListener.events.onBannerLoad();
    }

    @Override
    public void onNoAd(String reason, MyTargetView view) {
        InitializationStatus.isBannerAvailable = false;
        AdsATALog.i("#PROVIDER =MYTARGET=(Banner) AD UNAVAILABLE. SWITCHING TO THE NEXT PROVIDER...");
        mBac.removeAllViews();
        BannerAdsManager.getInstance().nextProviderToShowAd(mContext, mBac);
    }

    @Override
    public void onClick(MyTargetView view) {
        if(BannerAdListener.events!=null) BannerAdListener.events.onBannerClicked();
    }
}
