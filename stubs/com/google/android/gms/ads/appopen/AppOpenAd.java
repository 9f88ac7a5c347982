// Stand-in for Google Mobile Ads: an app-open ad.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class AppOpenAd extends FullScreenAd {
    private AppOpenAd() {
    }

    /**
     * Any non-blank unit id fills without network access; the real SDK requests from a server and
     * can fail with no fill or a network error.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, AppOpenAdLoadCallback loadCallback) {
        load(adUnitId, AppOpenAd::new, loadCallback);
    }

    /**
     * Displays nothing and reports dismissal at once, unlike the SDK.
     */
    public void show(Activity activity) {
        present(() -> {
        });
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
