// Stand-in for Google Mobile Ads: a native ad whose headline is "Ad".
package com.google.android.gms.ads.nativead;

public class NativeAd {
    private boolean destroyed;

    public NativeAd() {
    }

    public String getHeadline() {
        return destroyed ? null : "Ad";
    }

    public void destroy() {
        destroyed = true;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
