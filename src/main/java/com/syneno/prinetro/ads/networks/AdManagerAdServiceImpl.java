/*
 * Gives the ad code the same calls as the AdMob adapter, as a lazily created singleton, but does
 * nothing with them. Setup, init, show, open and destroy return at once, without reading their
 * arguments or calling any callback. The three readiness checks return a constant true, and no
 * state is kept besides the singleton.
 */
package com.syneno.prinetro.ads.networks;

import android.app.Activity;
import android.widget.FrameLayout;

import com.syneno.prinetro.ads.LoadingAdCallback;
import com.syneno.prinetro.ads.NetworkInitCallback;
import com.syneno.prinetro.ads.OnInterstitialShow;
import com.syneno.prinetro.ads.RewardedCallback;
import com.syneno.prinetro.ads.models.AdModel;

/**
 * Ad Manager adapter. No default config names this network, so its methods have empty bodies.
 */
public class AdManagerAdServiceImpl {

    private static AdManagerAdServiceImpl singleton = null;

    /**
     * The instance is created on the first call, and the class lock keeps concurrent first calls
     * from creating two.
     */
    public static synchronized AdManagerAdServiceImpl getInstance() {
        if (singleton == null) {
            singleton = new AdManagerAdServiceImpl();
        }
        return singleton;
    }

    public void setupBannerAd(Activity activity, AdModel adModelBanner, FrameLayout adViewContainer, LoadingAdCallback callback) {
    }

    public void setupInterstitialAd(Activity activity, AdModel adModelInterstitial, LoadingAdCallback callback) {
    }

    public void setupRewardedAd(Activity activity, AdModel adModelRewarded, LoadingAdCallback callback) {
    }

    public void init(Activity activity, NetworkInitCallback callback) {
    }

    /**
     * Returns true for any activity, null included; the rewarded check and hasNativeAdLoaded
     * behave the same way.
     */
    public boolean isInterstitialReady(Activity activity) {
        return true;
    }

    public boolean isRewardedReady(Activity activity) {
        return true;
    }

    /**
     * Returns at once, so neither rewardedCallback nor onInterstitialShow is ever called from
     * here.
     */
    public void showInterstitial(Activity activity, RewardedCallback rewardedCallback, OnInterstitialShow onInterstitialShow) {
    }

    public void showRewarded(Activity activity, RewardedCallback rewardedCallback) {
    }

    public boolean hasNativeAdLoaded() {
        return true;
    }

    public void openNativeBannerAd(FrameLayout bannerLayout, Activity activity, LoadingAdCallback loadingAdCallback) {
    }

    public void setupNativeBannerAd(Activity activity, FrameLayout bannerLayout, AdModel adModelBanner, boolean showAlwaysAd, LoadingAdCallback callback) {
    }

    public void destroyNativeAd() {
    }
}
