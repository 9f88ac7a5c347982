// Stand-in for Yandex Mobile Ads: the shared load/show work of its full-screen ads. A request with a
// non-blank unit id is filled after loadAd returns; an ad shows once. Callbacks run on the main thread.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class FullscreenAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private boolean loaded;

    protected FullscreenAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest adRequest) {
        handler.post(() -> {
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                onFailedToLoad(new AdRequestError(AdRequestError.INVALID_REQUEST, "Ad unit id is empty"));
            } else {
                loaded = true;
                onLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(this::onShown);
    }

    protected abstract void onLoaded();

    protected abstract void onFailedToLoad(AdRequestError error);

    /**
     * Reports the ad shown and then dismissed, reading the listener set at that time.
     */
    protected abstract void onShown();
}
