/*
 * Robolectric tests drive the ad service through a live MainActivity and check what reaches the
 * screen or the caller: the home banner, moving to the next interstitial network after a failure,
 * showing an interstitial once, the cool-downs, binding a native ad and the app-open ad on return
 * to the foreground. setUp rebuilds the app statics with TestState.fresh() before building the
 * activity. The main looper runs only when a test calls idle() or idleFor, so loads and timers
 * advance step by step. Show callbacks go into a list, so the number and order of calls can be
 * asserted.
 */
package com.syneno.prinetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.activities.SplashActivity;
import com.syneno.prinetro.activities.main.MainActivity;
import com.syneno.prinetro.ads.AdServiceHelperImpl;
import com.syneno.prinetro.ads.AdsServiceImpl;
import com.syneno.prinetro.ads.AdsUtil;
import com.syneno.prinetro.ads.NativeAdPage;
import com.syneno.prinetro.ads.NetworksType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * The statics are reset before the activity is built, so the activity reads the reset config;
     * the idle then runs the loads it posted.
     */
    @Before
    public void setUp() throws Exception {
        TestState.fresh();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    /**
     * Runs only the tasks that are due now; tasks posted with a delay need idleFor with a time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeBannerLoadsIntoBannerFrame() {
        FrameLayout banner = main.findViewById(R.id.banner_frame);
        AdView adView = (AdView) banner.getChildAt(0);
        assertEquals("Ad", ((TextView) adView.getChildAt(0)).getText().toString());
    }

    @Test
    public void interstitialFailureMovesToTheNextNetworkAndShowsWithOneCallback() throws Exception {
        // Replaces the config from setUp with one that lists ad_mob with a blank slot first, then
        // yandex; the asserts below expect the load to land on YANDEX.
        TestState.fresh(Collections.singletonMap("interstitial_settings_new",
                "{\"data\":[{\"mode\":\"ad_mob\",\"slot\":\" \"},{\"mode\":\"yandex\",\"slot\":\"Y\"}]}"));
        // The interstitial checked below is expected to come from the splash startup alone; no
        // other load call is made.
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        assertEquals(NetworksType.YANDEX, AdsUtil.getCurrentInterstitialProvider());
        assertTrue(AdsUtil.hasLoadedInterstitial());

        List<Boolean> results = new ArrayList<>();
        // A list holding a single true means the ad was shown and the callback fired once.
        AdsServiceImpl.getInstance().openInterstitialInterval(main, results::add);
        idle();
        assertEquals(Collections.singletonList(true), results);
        assertFalse(AdsUtil.hasLoadedInterstitial());

        // The 35 s cool-down: no call reaches a network, and none is told.
        assertFalse(AdsServiceImpl.isReadyCommonCounter);
        AdsServiceImpl.getInstance().openInterstitialInterval(main, results::add);
        // 34 s is under the 35 s cool-down, so the flag stays false; 2 more seconds make 36 s and
        // end it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(34));
        assertFalse(AdsServiceImpl.isReadyCommonCounter);
        // The call made during the cool-down added nothing to the list.
        assertEquals(1, results.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(AdsServiceImpl.isReadyCommonCounter);
    }

    @Test
    public void adMobInterstitialShowsOnce() {
        List<Boolean> results = new ArrayList<>();
        AdsServiceImpl.getInstance().loadInterstitial(main, 0, null);
        idle();
        assertEquals(NetworksType.AD_MOB, AdsUtil.getCurrentInterstitialProvider());
        AdsServiceImpl.getInstance().openInterstitial(main, results::add);
        // The second open finds the ad already used, so the callbacks read [true, false].
        AdsServiceImpl.getInstance().openInterstitial(main, results::add);
        idle();
        assertEquals(List.of(true, false), results);
    }

    @Test
    public void coolDownsTellTheCallerAndEndAfterTheirInterval() {
        List<Boolean> results = new ArrayList<>();
        boolean[] defaultCalled = {false};
        // Forcing the flag off acts as a running cool-down, and the default action runs at once
        // instead of an ad.
        AdsServiceImpl.isReadyCommonCounter = false;
        AdsServiceImpl.getInstance().openInterstitialIntervalCallback(main, results::add, () -> defaultCalled[0] = true);
        assertTrue(defaultCalled[0]);

        AdServiceHelperImpl.getInstance().startCountdownTimerCollageSave();
        // During the collage-save countdown the caller gets false right away, with no looper run.
        AdsServiceImpl.getInstance().openInterstitialIntervalSecondary(main, true, results::add);
        assertEquals(Collections.singletonList(false), results);
        // 61 s is long enough for the collage-save flag to come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(AdsServiceImpl.isReadyCollageSave);
    }

    @Test
    public void nativeAdIsBoundIntoItsHolder() {
        FrameLayout holder = new FrameLayout(main);
        AdsServiceImpl.getInstance().setupNativeBannerAd(NativeAdPage.CONTENT, main, holder, 0, false, null);
        idle();
        NativeAdView adView = (NativeAdView) holder.getChildAt(0);
        assertEquals("Ad", ((TextView) adView.findViewById(R.id.ad_headline)).getText().toString());
        // Destroying the banner also clears the cached AdMob native ad.
        AdsServiceImpl.getInstance().destroyNativeBanner();
        assertNull(AdsUtil.getNativeAd(NetworksType.AD_MOB));
    }

    @Test
    public void appOpenAdShowsOnReturnToForeground() throws Exception {
        // setUp has already loaded an app-open ad by this point.
        Object loaded = appOpenAd();
        assertTrue(loaded != null);
        // While the app is in the background for 1 s, the same ad object is kept.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(loaded == appOpenAd());
        // Coming back to the foreground shows that ad, and a new one is loaded in its place.
        controller.start().resume();
        idle();
        // Shown, then the next one loaded.
        assertNotSame(loaded, appOpenAd());
        assertTrue(appOpenAd() != null);
    }

    /**
     * Reads AppCheck's private static appOpenManager, then its appOpenAd field, through
     * reflection; the result is the ad held now, or null.
     */
    private static Object appOpenAd() throws Exception {
        Field managerField = AppCheck.class.getDeclaredField("appOpenManager");
        managerField.setAccessible(true);
        Field adField = AppOpenManager.class.getDeclaredField("appOpenAd");
        adField.setAccessible(true);
        return adField.get(managerField.get(null));
    }
}
