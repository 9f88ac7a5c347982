/*
 * A single-method listener for the moment an interstitial ad is shown.
 */
package com.syneno.prinetro.ads;

public interface OnInterstitialShow {
    void onShowAd();
}
