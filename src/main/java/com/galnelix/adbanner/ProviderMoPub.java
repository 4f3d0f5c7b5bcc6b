/*
 * Builds a MoPub banner view for the first ad unit id in params and hooks a MoPubEventsDelegate to
 * it. That delegate places the loaded view in the container or moves on to the next provider; the
 * first load starts right away.
 */
package com.galnelix.adbanner;

import android.content.Context;

import com.galnelix.adlisteners.MoPubEventsDelegate;
import com.galnelix.logger.AdsATALog;
import com.mopub.mobileads.MoPubView;

public final class ProviderMoPub implements BannerProvider {

    private MoPubView moPubView;
    private Context mContext;
    private BannerAdContainer mBac;

    @Override
    public void initializeProviderSDK(Context context, BannerAdContainer bac, String... params){
        mBac = bac;
        mContext = context;

        try {
            // we're building the provider
            moPubView = new MoPubView(mContext);
            // params[0] is read inside the try, so an empty params array is printed rather than
            // thrown.
            moPubView.setAdUnitId(params[0]);
            moPubView.setBannerAdListener(new MoPubEventsDelegate(mBac, mContext, moPubView));
            moPubView.loadAd();
            AdsATALog.i("#PROVIDER =ADMOB=(Banner) INSTANTIATED");
        } catch (Exception e){e.printStackTrace();}
    }
}
