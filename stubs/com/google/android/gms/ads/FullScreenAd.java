// Stand-in for Google Mobile Ads: the shared work of its full-screen ads (not an SDK class). A request
// with a non-blank unit id is filled after the load call returns; an ad shows once, reporting shown
// and then dismissed. Callbacks run on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public abstract class FullScreenAd {
    private static final String DOMAIN = "com.google.android.gms.ads";
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    protected static <AdT> void load(String adUnitId, Supplier<AdT> ad, AdLoadCallback<AdT> callback) {
        post(() -> {
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit ID.", DOMAIN));
            } else {
                callback.onAdLoaded(ad.get());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * afterShown runs between the shown and the dismissed reports.
     */
    protected void present(Runnable afterShown) {
        post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (shown) {
                if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", DOMAIN));
                return;
            }
            shown = true;
            if (callback != null) callback.onAdShowedFullScreenContent();
            afterShown.run();
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
