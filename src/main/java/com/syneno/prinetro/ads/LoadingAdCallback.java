/*
 * Listener for ad lifecycle events: interstitial load, failure, show and dismiss, rewarded load
 * failure, and banner and native results.
 */
package com.syneno.prinetro.ads;

public interface LoadingAdCallback {
    void onInterstitialLoad();

    void onFailToLoadInterstitial();

    void onInterstitialShow();

    void onInterstitialDismiss();

    void onFailToLoadRewarded();

    void onBannerLoadSuccess();

    void onBannerFailToLoad();

    void onNativeLoadSuccess();

    void onNativeFailToLoad();

    void onNativeOpenLoad();
}
