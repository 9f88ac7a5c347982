// Stand-in for Yandex Mobile Ads: a rewarded ad that reports shown, its reward, then dismissed.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.FullscreenAd;

public class RewardedAd extends FullscreenAd {
    private RewardedAdEventListener listener;

    public RewardedAd(Context context) {
        super(context);
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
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

    @Override
    protected void onShown() {
        if (listener == null) return;
        listener.onAdShown();
        // Grants an empty reward at once; the real one has amount and type and follows viewing.
        listener.onRewarded(new Reward() {
        });
        listener.onAdDismissed();
    }
}
