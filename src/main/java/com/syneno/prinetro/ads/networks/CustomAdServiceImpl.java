/*
 * Exposes one lazily created shared instance carrying the full ad-network operation set: init,
 * banner, interstitial, rewarded and native-banner setup, readiness checks, show and destroy.
 * Every setup, init, show and destroy body is empty, so none of them touches the passed views or
 * invokes any callback, and a caller waiting on a load, show or reward result receives nothing.
 * The readiness checks and hasNativeAdLoaded return true without reading any state.
 */
package com.syneno.prinetro.ads.networks;

import android.app.Activity;
import android.widget.FrameLayout;

import com.syneno.prinetro.ads.LoadingAdCallback;
import com.syneno.prinetro.ads.NetworkInitCallback;
import com.syneno.prinetro.ads.OnInterstitialShow;
import com.syneno.prinetro.ads.RewardedCallback;
import com.syneno.prinetro.ads.models.AdModel;

public class CustomAdServiceImpl {

    private static CustomAdServiceImpl singleton = null;

    /**
     * Synchronized so two threads calling this first at the same moment cannot each create an
     * instance; every later call returns the same object.
     */
    public static synchronized CustomAdServiceImpl getInstance() {
        if (singleton == null) {
            singleton = new CustomAdServiceImpl();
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

    public void setupNativeBannerAd(Activity activity, FrameLayout bannerLayout, AdModel adModelBanner, boolean showAlwaysAd, LoadingAdCallback callback){

    }
    public void destroyNativeAd(){

    }
}
