package com.galnelix.adimage;

import android.app.Activity;

import com.galnelix.adlisteners.MoPubImageDelegate;
import com.mopub.mobileads.MoPubInterstitial;

import java.lang.ref.WeakReference;

public final class ProviderMoPub implements InterstitialProvider {

    private MoPubInterstitial mInterstitial;
    private WeakReference<Activity> mActivity;

    @Override
    public void initializeProviderSDK(Activity context, String... params){
        mActivity = new WeakReference<>(context);

        try {
            // Right after construction, mActivity.get() still returns the activity passed in.
            // params[0] is the MoPub ad unit id.
            mInterstitial = new MoPubInterstitial(mActivity.get(), params[0]);
            // set the listener which will receive and handle
            // the mopub status change events
            mInterstitial.setInterstitialAdListener(new MoPubImageDelegate());
            mInterstitial.load();
        } catch (Exception e) {e.printStackTrace();}

    }

    /**
     * Method to show ad if it is ready.
     * After showing it, the next one is loaded.
     */
    @Override
    public void showAd(){
        // When no ad is ready, nothing is shown and no new load starts.
        if(mInterstitial.isReady()) {
            mInterstitial.show();
            // The next ad is loaded right after showing, so a later showAd call can find one
            // ready.
            mInterstitial.load();
        }
    }
}
