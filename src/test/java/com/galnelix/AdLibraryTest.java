/*
 * Robolectric tests of the ad library running inside the app. Each test resets the library's
 * static flags, availability status and interstitial manager, starts MainActivity, and installs
 * caller events that append readable strings to seen. The tests then drive the chains and the SDK
 * delegates directly. They call settle() so that background requests and work posted to the main
 * looper finish. Then they check InitializationStatus and the exact order of events in seen.
 * Events are set only after the activity starts, so anything raised while MainActivity launches is
 * not recorded.
 */
package com.galnelix;

import static com.zalveto.scaleapo.AppHarness.page;
import static com.zalveto.scaleapo.AppHarness.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.galnelix.adbanner.BannerAdContainer;
import com.galnelix.adlisteners.AdColonyRewardedDelegate;
import com.galnelix.adlisteners.AdColonyVideoDelegate;
import com.galnelix.adlisteners.AppLovinEventsDelegate;
import com.galnelix.adlisteners.AppLovinVideoDelegate;
import com.galnelix.adlisteners.BannerAdListener;
import com.galnelix.adlisteners.InterstitialListener;
import com.galnelix.adlisteners.MoPubEventsDelegate;
import com.galnelix.adlisteners.MoPubImageDelegate;
import com.galnelix.adlisteners.MyTargetEventsDelegate;
import com.galnelix.adlisteners.RewardedAdListener;
import com.galnelix.adlisteners.SmaatoEventsDelegate;
import com.galnelix.adlisteners.SmaatoImageDelegate;
import com.galnelix.adrewarded.RewardedAdValues;
import com.galnelix.common.InitializationStatus;
import com.galnelix.controllers.InterstitialAdsManager;
import com.galnelix.init.AdToApp;
import com.galnelix.logger.AdsATALog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.smaato.soma.BannerView;
import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.zalveto.scaleapo.AppHarness;
import com.zalveto.scaleapo.MainActivity;
import com.zalveto.scaleapo.data.Checkin;
import com.zalveto.scaleapo.fragments.HistoryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import ru.mail.android.mytarget.ads.MyTargetView;

@RunWith(RobolectricTestRunner.class)
public class AdLibraryTest {

    /**
     * Every caller event in arrival order; list equality checks both which events fired and their
     * sequence.
     */
    private final List<String> seen = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // A new, empty API server and remade singletons come first, so no test sees what an
        // earlier one stored.
        AppHarness.reset();
        // the library's state is static: each test starts it as a new process would
        BannerAdListener.firstLoad = false;
        // The first-load flags start true, so the next load of each kind reports onFirst...Load;
        // the banner flag starts false, so the next banner failure hands on again.
        InterstitialListener.firstAdImageLoad = InterstitialListener.firstAdVideoLoad = RewardedAdListener.firstAdLoad = true;
        // A new manager restarts the image chain at MoPub, since currentImage only ever grows.
        InterstitialListener.interstitialAdsManager = new InterstitialAdsManager();
        InitializationStatus.isBannerAvailable = InitializationStatus.isImageInterstitialAvailable = false;
        InitializationStatus.isVideoInterstitialAvailable = InitializationStatus.isRewardedAdAvailable = false;
        activity = AppHarness.start();
        InterstitialListener.activity = RewardedAdListener.activity = activity;
        BannerAdListener.events = new BannerAdListener() {
            public void onBannerLoad() { seen.add("banner load"); }
            public void onBannerClicked() { seen.add("banner clicked"); }
        };
        InterstitialListener.events = new InterstitialListener() {
            public void onFirstInterstitialLoad(String type, String provider) {
                // The suffix marks an event raised off the main looper, so an expected string
                // without it proves delivery on the UI thread.
                seen.add("first " + type + " " + provider + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the UI thread"));
            }
            public void onInterstitialStarted(String type, String provider) { seen.add("started " + type + " " + provider); }
            public void onInterstitialClosed(String type, String provider) { seen.add("closed " + type + " " + provider); }
            public void onInterstitialClicked(String type, String provider) { seen.add("clicked " + type + " " + provider); }
        };
        RewardedAdListener.events = new RewardedAdListener() {
            public void onFirstRewardedLoad(String provider) { seen.add("first rewarded " + provider); }
            public void onRewardedStarted(String provider) { seen.add("rewarded started " + provider); }
            public void onRewardedDismissed(String provider) { seen.add("rewarded dismissed " + provider); }
            public void onRewardedCompleted(String provider, String name, int value) { seen.add("rewarded " + provider + " " + name + " " + value); }
        };
    }

    @Test
    public void historysAdRowShowsTheMoPubBanner() {
        Checkin.add("a", 1, 0, null, null);
        settle();
        // This second activity starts after the events are set, so its banner load reaches seen.
        MainActivity app = AppHarness.start();
        ListView list = page(app, HistoryFragment.class).getListView();
        // the ad row as the list shows it
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        BannerAdContainer container = (BannerAdContainer) row.getChildAt(0);
        assertEquals("MoPub ad", ((TextView) container.getChildAt(0)).getText().toString());
        assertTrue(InitializationStatus.isBannerAvailable);
        assertTrue(seen.contains("banner load"));
    }

    @Test
    public void bannerDelegatesFillTheContainerOrEmptyItAndHandOn() throws Exception {
        // Building the container starts the banner chain at MoPub; settle lets that load finish
        // before the child is checked.
        BannerAdContainer container = new BannerAdContainer(activity, null);
        settle();
        assertTrue(container.getChildAt(0) instanceof MoPubView);
        // A delegate built by hand over a new view drives the failure path directly.
        MoPubEventsDelegate mopub = new MoPubEventsDelegate(container, activity, new MoPubView(activity));
        mopub.onBannerFailed(null, MoPubErrorCode.MISSING_AD_UNIT_ID);
        settle();
        // MoPub is the chain's only banner provider: past it nothing starts
        assertEquals(0, container.getChildCount());
        assertFalse(InitializationStatus.isBannerAvailable);
        container.addView(new TextView(activity));
        // BannerAdListener.firstLoad is now true, so this second MoPub failure leaves the added
        // view in place.
        mopub.onBannerFailed(null, MoPubErrorCode.MISSING_AD_UNIT_ID);
        assertEquals("only the first failure hands on", 1, container.getChildCount());
        // Emptied so that each following delegate starts from a bare container.
        container.removeAllViews();

        AppLovinEventsDelegate applovin = new AppLovinEventsDelegate(container, activity, new AppLovinAdView(activity));
        applovin.adReceived(null);
        applovin.adClicked(null);
        // a refreshed banner takes the place of the one in the container
        applovin.adReceived(null);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AppLovinAdView);
        assertTrue(InitializationStatus.isBannerAvailable);
        // AppLovin's failure still empties the container and clears the flag, though firstLoad is
        // already true.
        applovin.failedToReceiveAd(204);
        assertEquals(0, container.getChildCount());
        assertFalse(InitializationStatus.isBannerAvailable);

        MyTargetEventsDelegate mytarget = new MyTargetEventsDelegate(container, activity, new MyTargetView(activity));
        mytarget.onLoad(null);
        assertTrue(container.getChildAt(0) instanceof MyTargetView);
        mytarget.onNoAd("no ad", null);
        assertEquals(0, container.getChildCount());

        SmaatoEventsDelegate smaato = new SmaatoEventsDelegate(container, activity, new BannerView(activity));
        // The lambda supplies the banner status that Smaato reports: SUCCESS fills the container
        // and ERROR empties it.
        smaato.onReceiveAd(null, () -> BannerStatus.SUCCESS);
        smaato.onReceiveAd(null, () -> BannerStatus.SUCCESS);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof BannerView);
        smaato.onReceiveAd(null, () -> BannerStatus.ERROR);
        assertEquals(0, container.getChildCount());
        // Entry 0 is left out of the check. From entry 1 on, each received banner, refreshes
        // included, reports a load, the click reports once, and no failure reports anything:
        // AppLovin 3, MyTarget 1, Smaato 2.
        assertEquals(List.of("banner load", "banner clicked", "banner load", "banner load", "banner load", "banner load"), seen.subList(1, 7));
    }

    @Test
    public void imageChainHandsOnFromMoPubToSmaatoAndEndsPastTheLast() {
        InterstitialAdsManager manager = InterstitialListener.interstitialAdsManager;
        // The first call moves currentImage from -1 to 0 and loads MoPub's interstitial.
        manager.nextImageProviderToShowAd(activity);
        settle();
        assertTrue(InitializationStatus.isImageInterstitialAvailable);
        // showImageAd clears the flag before showing; it is true again only because MoPub loads
        // another ad.
        manager.showImageAd();
        settle();
        assertTrue("MoPub loads the next one after showing", InitializationStatus.isImageInterstitialAvailable);

        // MoPub's failure clears the flag and, once settled, hands on to Smaato at index 1, whose
        // load sets it again.
        new MoPubImageDelegate().onInterstitialFailed(null, MoPubErrorCode.MISSING_AD_UNIT_ID);
        assertFalse(InitializationStatus.isImageInterstitialAvailable);
        settle();
        assertTrue(InitializationStatus.isImageInterstitialAvailable);
        manager.showImageAd();
        settle();
        // Smaato's load raises no first-load event because MoPub already used firstAdImageLoad,
        // and MoPub's show raised no started event.
        assertEquals(List.of("first image MoPub", "started image Smaato"), seen);

        // Smaato's failure moves the chain to index 2, past the last provider, so nothing loads
        // and the flag stays false.
        new SmaatoImageDelegate().onFailedToLoadAd();
        settle();
        assertFalse(InitializationStatus.isImageInterstitialAvailable);
    }

    @Test
    public void videoAndRewardedDelegatesReachTheirManagersAndTheCallersEvents() throws Exception {
        AdColonyVideoDelegate adcolony = new AdColonyVideoDelegate();
        // Availability true marks video ready and, as the first video load, reports it; the
        // started and attempt-finished callbacks report start and close.
        adcolony.onAdColonyAdAvailabilityChange(true, "zone");
        adcolony.onAdColonyAdStarted(null);
        adcolony.onAdColonyAdAttemptFinished(null);
        settle();
        assertTrue(InitializationStatus.isVideoInterstitialAvailable);
        adcolony.onAdColonyAdAvailabilityChange(false, "zone");
        assertFalse(InitializationStatus.isVideoInterstitialAvailable);

        // An AppLovin ad whose single method answers true is reported as video; the later one
        // answering false is reported as image.
        AppLovinAd video = () -> true;
        AppLovinVideoDelegate applovin = new AppLovinVideoDelegate();
        applovin.adReceived(video);
        applovin.adDisplayed(video);
        applovin.adClicked(video);
        applovin.adHidden(video);
        assertTrue(InitializationStatus.isVideoInterstitialAvailable);
        // AppLovin calls back on its own thread; the caller's event comes on the UI thread
        InterstitialListener.firstAdVideoLoad = true;
        // join waits for the SDK thread, and settle then runs what that thread posted to the main
        // looper.
        Thread sdk = new Thread(() -> applovin.adReceived(() -> false));
        sdk.start();
        sdk.join();
        settle();

        // The reward that the completed ad reports, seen later as "coins 5".
        RewardedAdValues.name = "coins";
        RewardedAdValues.value = 5;
        AdColonyRewardedDelegate rewarded = new AdColonyRewardedDelegate();
        rewarded.onAdColonyAdAvailabilityChange(true, "zone");
        settle();
        rewarded.onAdColonyAdStarted(null);
        // The reward callback raises onRewardedCompleted with RewardedAdValues; finishing the
        // attempt then raises onRewardedDismissed.
        rewarded.onAdColonyV4VCReward(null);
        rewarded.onAdColonyAdAttemptFinished(null);
        assertTrue(InitializationStatus.isRewardedAdAvailable);
        rewarded.onAdColonyAdAvailabilityChange(false, "zone");
        assertFalse(InitializationStatus.isRewardedAdAvailable);

        // AppLovin's video receive raises no first-load event because AdColony already used
        // firstAdVideoLoad; its off-thread image receive raises the image one, with no suffix.
        assertEquals(List.of("first video AdColony", "started video AdColony", "closed video AdColony",
                "started video Applovin", "clicked video Applovin", "closed video Applovin", "first image Applovin",
                "first rewarded AdColony", "rewarded started AdColony", "rewarded AdColony coins 5",
                "rewarded dismissed AdColony"), seen);
    }

    @Test
    public void setLoggingTurnsTheLibrarysLogLinesOnAndOff() {
        // MainActivity turns logging on
        AdsATALog.i("on");
        AdToApp.setLogging(false);
        AdsATALog.i("off");
        // ShadowLog keeps each Log line by tag, so both messages can be searched for in its text.
        String log = ShadowLog.getLogsForTag("AdToApp").toString();
        assertTrue(log.contains("on"));
        assertFalse(log.contains("off"));
    }
}
