/*
 * Gives the ad-network operation set behind one lazily created shared instance. The init, setup,
 * show and destroy bodies are empty and call no callback, and so are the private setupNative and
 * setupNativeBanner helpers, the second of which takes an isBigNative flag. Both readiness checks
 * and hasNativeAdLoaded report true without reading any state, so a caller gating on them proceeds
 * to show calls that do nothing.
 */
package com.syneno.prinetro.ads.networks;

import android.app.Activity;
import android.widget.FrameLayout;

import com.syneno.prinetro.ads.LoadingAdCallback;
import com.syneno.prinetro.ads.NetworkInitCallback;
import com.syneno.prinetro.ads.OnInterstitialShow;
import com.syneno.prinetro.ads.RewardedCallback;
import com.syneno.prinetro.ads.models.AdModel;

public class MyTargetAdServiceImpl {
    private static MyTargetAdServiceImpl singleton = null;

    /**
     * Synchronized lazy creation, so one instance is shared even when the first calls race.
     */
    public static synchronized MyTargetAdServiceImpl getInstance() {
        if (singleton == null) {
            singleton = new MyTargetAdServiceImpl();
        }
        return singleton;
    }

    public void setupBannerAd(Activity activity, AdModel adModelBanner, FrameLayout adViewContainer, LoadingAdCallback callback) {
    }

    public void setupInterstitialAd(Activity activity, AdModel adModelInterstitial, LoadingAdCallback callback) {

    }

    public void setupRewardedAd(Activity activity, AdModel adModelRewarded, LoadingAdCallback callback) {

    }

    public void init(Activity activity, NetworkInitCallback callback){

    }

    /**
     * Returns true for every activity, since neither the argument nor any stored ad is read.
     */
    public boolean isInterstitialReady(Activity activity) {
        return true;
    }

    public boolean isRewardedReady(Activity activity){
        return true;
    }

    public void showInterstitial(Activity activity, RewardedCallback rewardedCallback, OnInterstitialShow onInterstitialShow){

    }

    public void showRewarded(Activity activity, RewardedCallback rewardedCallback){

    }

    public boolean hasNativeAdLoaded(){
        return true;
    }

    public void openNativeBannerAd(FrameLayout bannerLayout, Activity activity, LoadingAdCallback loadingAdCallback){

    }


    /**
     * Empty body: the container is left unchanged, showAlwaysAd has no effect and callback is
     * never invoked.
     */
    public void setupNativeBannerAd(Activity activity, FrameLayout bannerLayout, AdModel adModelBanner, boolean showAlwaysAd, LoadingAdCallback callback){

    }


    private void setupNative(Activity activity, FrameLayout bannerLayout, AdModel adModelBanner, LoadingAdCallback callback){


    }
    private void setupNativeBanner(Activity activity, FrameLayout bannerLayout, AdModel adModelBanner, boolean isBigNative, LoadingAdCallback callback){


    }
    public void destroyNativeAd(){

    }
}
