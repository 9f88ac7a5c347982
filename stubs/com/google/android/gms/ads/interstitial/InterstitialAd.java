// Stand-in for Google Mobile Ads: an interstitial ad.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        load(adUnitId, InterstitialAd::new, loadCallback);
    }

    /**
     * Displays nothing, reporting dismissal at once, unlike the SDK.
     */
    public void show(Activity activity) {
        present(() -> {
        });
    }
}
