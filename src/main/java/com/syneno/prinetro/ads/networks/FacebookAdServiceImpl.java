/*
 * Offers the ad-network operation set behind one lazily created shared instance, with init taking
 * a Context where the other network classes take an Activity. Every setup, init, show and destroy
 * body is empty, so no view is touched and no LoadingAdCallback, NetworkInitCallback,
 * RewardedCallback or OnInterstitialShow method is ever invoked. Both readiness checks and
 * hasNativeAdLoaded report true.
 */
package com.syneno.prinetro.ads.networks;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.syneno.prinetro.ads.LoadingAdCallback;
import com.syneno.prinetro.ads.NetworkInitCallback;
import com.syneno.prinetro.ads.OnInterstitialShow;
import com.syneno.prinetro.ads.RewardedCallback;
import com.syneno.prinetro.ads.models.AdModel;

public class FacebookAdServiceImpl {


    private static FacebookAdServiceImpl singleton = null;

    /**
     * Synchronized lazy creation: a first call from two threads at once still yields a single
     * instance.
     */
    public static synchronized FacebookAdServiceImpl getInstance() {
        if (singleton == null) {
            singleton = new FacebookAdServiceImpl();
        }
        return singleton;
    }

    public void setupBannerAd(Activity activity, AdModel adModelBanner, FrameLayout adViewContainer, LoadingAdCallback callback) {
    }

    public void setupInterstitialAd(Activity activity, AdModel adModelInterstitial, LoadingAdCallback callback) {
    }

    public void setupRewardedAd(Activity activity, AdModel adModelRewarded, LoadingAdCallback callback) {
    }

    public void init(Context context, NetworkInitCallback callback){

    }

    /**
     * Returns true for any activity, including null, because the argument is never read.
     */
    public boolean isInterstitialReady(Activity activity) {
        return true;

    }

    public boolean isRewardedReady(Activity activity){
        return true;

    }

    public void showInterstitial(Activity activity, RewardedCallback rewardedCallback, OnInterstitialShow onInterstitialShow){


    }

    public void showRewarded(Activity activity, RewardedCallback rewardedCallback) {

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
