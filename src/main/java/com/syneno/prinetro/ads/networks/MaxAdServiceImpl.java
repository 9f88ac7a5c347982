/*
 * Presents the ad-network operation set behind one lazily created shared instance. Unlike the
 * other empty network classes here, isInterstitialReady and isRewardedReady report false, so a
 * caller that gates showing on them sees no ad ready, while hasNativeAdLoaded still reports true.
 * The init, setup, show and destroy bodies are empty and invoke no callback, and the private
 * initMaxAds, which takes a list of mediation types, is empty as well.
 */
package com.syneno.prinetro.ads.networks;

import android.app.Activity;
import android.widget.FrameLayout;

import com.syneno.prinetro.ads.LoadingAdCallback;
import com.syneno.prinetro.ads.NetworkInitCallback;
import com.syneno.prinetro.ads.OnInterstitialShow;
import com.syneno.prinetro.ads.RewardedCallback;
import com.syneno.prinetro.ads.models.AdModel;

import java.util.List;

public class MaxAdServiceImpl{

    private static MaxAdServiceImpl singleton = null;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized MaxAdServiceImpl getInstance() {
        if (singleton == null) {
            singleton = new MaxAdServiceImpl();
        }
        return singleton;
    }

    public void init(Activity activity, NetworkInitCallback callback){

    }

    private void initMaxAds(Activity activity, List<String> mediationType, NetworkInitCallback callback) {

    }


    public void setupBannerAd(Activity activity, AdModel adModelBanner, FrameLayout adViewContainer, LoadingAdCallback callback) {
    }

    public void setupInterstitialAd(Activity activity, AdModel adModelInterstitial, LoadingAdCallback callback) {
    }

    public void setupRewardedAd(Activity activity, AdModel adModelRewarded, LoadingAdCallback callback) {
    }

    /**
     * Constant false: the activity is ignored and no stored ad is consulted, so this network never
     * counts as having an interstitial ready.
     */
    public boolean isInterstitialReady(Activity activity) {
        return false;
    }

    /**
     * Same constant false for rewarded ads, regardless of the activity passed.
     */
    public boolean isRewardedReady(Activity activity){
        return false;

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

    public void setupNativeBannerAd(Activity activity, FrameLayout container, AdModel adModelBanner,boolean showAlwaysAd,LoadingAdCallback callback){
    }
    public void destroyNativeAd(){
    }
}
