/*
 * Turns AdColony callbacks into the rewarded-ad flow. An available zone is reported to the shared
 * rewarded ads manager; an unavailable one makes the manager try the next provider. Start, finish
 * and reward events are forwarded to the app listener held in RewardedAdListener.events. All the
 * state it reads lives in static fields of RewardedAdListener, InterstitialListener and
 * InitializationStatus, which must be set before AdColony calls back.
 */
package com.galnelix.adlisteners;

import com.galnelix.adrewarded.RewardedAdValues;
import com.galnelix.common.InitializationStatus;
import com.galnelix.logger.AdsATALog;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

/**
 * AdColony events delegate class which handles
 * the AdColony events for our Rewarded ad implementation
 */
public class AdColonyRewardedDelegate implements AdColonyAdListener,
        AdColonyV4VCListener, AdColonyAdAvailabilityListener {

    @Override
    public void onAdColonyAdAvailabilityChange(boolean available, String zoneId) {
        if (available) {
            RewardedAdListener.rewardedAdsManager.providerLoadedSuccess("AdColony");
            AdsATALog.i("#PROVIDER =ADCOLONY=(RewardedAd) AD AVAILABLE");

            // firstAdLoad is cleared before posting, so onFirstRewardedLoad fires once for each
            // time the flag is true. The post goes through InterstitialListener.activity, which
            // must also be set.
            if(RewardedAdListener.events != null && RewardedAdListener.firstAdLoad) {
                RewardedAdListener.firstAdLoad = false;
                InterstitialListener.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RewardedAdListener.events.onFirstRewardedLoad("AdColony");
                    }
                });
            }
        }
        else{
            AdsATALog.i("#PROVIDER =ADCOLONY=(RewardedAd) AD UNAVAILABLE. SWITCHING TO THE NEXT PROVIDER...");
            InitializationStatus.isRewardedAdAvailable = false;
            RewardedAdListener.rewardedAdsManager.nextProviderToShowAd(RewardedAdListener.activity);
        }
    }

    @Override
    public void onAdColonyV4VCReward(AdColonyV4VCReward adColonyV4VCReward) {
        // The reward name and value come from RewardedAdValues, not from the AdColony reward
        // object.
        if(RewardedAdListener.events!=null) RewardedAdListener.events.onRewardedCompleted("AdColony", RewardedAdValues.name, RewardedAdValues.value);
    }

    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd adColonyAd) {
        if(RewardedAdListener.events!=null) RewardedAdListener.events.onRewardedDismissed("AdColony");
    }

    @Override
    public void onAdColonyAdStarted(AdColonyAd adColonyAd) {
        if(RewardedAdListener.events!=null) RewardedAdListener.events.onRewardedStarted("AdColony");
    }
}
