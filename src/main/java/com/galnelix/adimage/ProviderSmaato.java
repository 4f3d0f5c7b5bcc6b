/*
 * Wraps a Smaato image interstitial. initializeProviderSDK stores the ids and starts an async
 * load, and SmaatoImageDelegate reports readiness or failure to the interstitial manager. showAd
 * displays the loaded ad, then replaces the interstitial with a fresh one built from the same ids,
 * which loads the next ad. The activity is held weakly, so mActivity.get() may return null once
 * the activity has been collected.
 */
package com.galnelix.adimage;

import android.app.Activity;

import com.galnelix.adlisteners.SmaatoImageDelegate;
import com.galnelix.logger.AdsATALog;
import com.smaato.soma.interstitial.Interstitial;

import java.lang.ref.WeakReference;

/**
 * Smaato image interstitial implementation
 */
public final class ProviderSmaato implements InterstitialProvider {

    private Interstitial interstitial;
    private WeakReference<Activity> mActivity;

    private String publisherId;
    private String adSpaceId;

    @Override
    public void initializeProviderSDK(Activity context, String... params){
        mActivity = new WeakReference<>(context);
        // Both ids are read before the try, so params must hold at least two entries or the
        // exception reaches the caller.
        publisherId = params[0];
        adSpaceId = params[1];

        try {
            interstitial = new Interstitial(mActivity.get());

            interstitial.setInterstitialAdListener(new SmaatoImageDelegate());
            interstitial.getAdSettings().setPublisherId(Integer.parseInt(publisherId));
            interstitial.getAdSettings().setAdspaceId(Integer.parseInt(adSpaceId));
            AdsATALog.i("#PROVIDER =SMAATO=(Interstitial) INSTANTIATED");
            interstitial.asyncLoadNewBanner();
        } catch (Exception e) {e.printStackTrace();}

    }

    @Override
    public void showAd(){
        interstitial.show();
        // re-create the interstitial and load the next ad
        interstitial = new Interstitial(mActivity.get());
        // set the listener which will receive and handle
        // the smaato status change events
        interstitial.setInterstitialAdListener(new SmaatoImageDelegate());
        // The ids are parsed again from the stored strings on every show.
        interstitial.getAdSettings().setPublisherId(Integer.parseInt(publisherId));
        interstitial.getAdSettings().setAdspaceId(Integer.parseInt(adSpaceId));
        interstitial.asyncLoadNewBanner();
    }
}
