// Stand-in for Yandex Mobile Ads: an interstitial that reports shown, then dismissed.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.FullscreenAd;

public class InterstitialAd extends FullscreenAd {
    private InterstitialAdEventListener listener;

    public InterstitialAd(Context context) {
        super(context);
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        if (listener != null) listener.onAdLoaded();
    }

    @Override
    protected void onFailedToLoad(AdRequestError error) {
        if (listener != null) listener.onAdFailedToLoad(error);
    }

    /**
     * Here dismissal follows at once; the real SDK waits until the user closes the ad.
     */
    @Override
    protected void onShown() {
        if (listener != null) listener.onAdShown();
        if (listener != null) listener.onAdDismissed();
    }
}
