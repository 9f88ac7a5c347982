/*
 * Loads and shows Google Mobile Ads banners, interstitials, rewarded ads and native ads for the
 * slot named by an AdModel. The interstitial, rewarded and native setups mark a load as running in
 * AdsUtil and record this network as the current provider. When the SDK calls back, they store the
 * ad (or null), clear the flag and notify the LoadingAdCallback. The show and open methods later
 * read the stored ad back from AdsUtil and clear it once it is shown or fails, so each loaded ad
 * is used once. The instance is a singleton that keeps the RemoteConfigServiceImpl given on the
 * first getInstance call.
 */
package com.syneno.prinetro.ads.networks;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.ads.AdsUtil;
import com.syneno.prinetro.ads.LoadingAdCallback;
import com.syneno.prinetro.ads.NetworkInitCallback;
import com.syneno.prinetro.ads.NetworksType;
import com.syneno.prinetro.ads.OnInterstitialShow;
import com.syneno.prinetro.ads.RewardedCallback;
import com.syneno.prinetro.ads.models.AdModel;
import com.syneno.prinetro.utils.LogServiceImpl;
import com.syneno.prinetro.utils.RemoteConfigServiceImpl;

/**
 * AdMob adapter. Loaded ads and load-in-progress flags are kept in AdsUtil under
 * NetworksType.AD_MOB. Every failure is reported to the matching fail callback, so the caller can
 * move on to the next entry of its list. Holders and callbacks may be null.
 */
public class AdMobAdServiceImpl {

    /**
     * Every AdsUtil read and write in this class uses this key, so this network's ads and flags
     * stay apart from other providers'.
     */
    private static final String KEY = NetworksType.AD_MOB;
    private static AdMobAdServiceImpl singleton = null;
    private final RemoteConfigServiceImpl remoteConfigService;

    public AdMobAdServiceImpl(RemoteConfigServiceImpl remoteConfigService) {
        this.remoteConfigService = remoteConfigService;
    }

    /**
     * Later calls ignore their argument and return the first instance.
     */
    public static synchronized AdMobAdServiceImpl getInstance(RemoteConfigServiceImpl remoteConfigService) {
        if (singleton == null) {
            singleton = new AdMobAdServiceImpl(remoteConfigService);
        }
        return singleton;
    }

    public void init(Activity activity, NetworkInitCallback callback) {
        // initializationStatus is not inspected, so onInitSuccess is reported whenever the SDK
        // finishes initializing, whatever the status of each adapter.
        MobileAds.initialize(activity, initializationStatus -> {
            if (callback != null) callback.onInitSuccess();
        });
    }

    /**
     * On load the banner replaces whatever the container held, and a banner it held is destroyed.
     */
    public void setupBannerAd(Activity activity, AdModel adModelBanner, FrameLayout adViewContainer, LoadingAdCallback callback) {
        // No AdView is created when any of the three is missing.
        if (activity == null || adModelBanner == null || adViewContainer == null) {
            if (callback != null) callback.onBannerFailToLoad();
            return;
        }
        // A fresh AdView is made on each call and attached only once it has loaded, so the
        // container keeps showing its old banner while the request runs.
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adModelBanner.getSlot());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                LogServiceImpl.logToYandex("admob_banner_loaded");
                try {
                    // Old AdViews are destroyed before removal so their SDK resources are
                    // released; other kinds of children are only removed.
                    for (int i = 0; i < adViewContainer.getChildCount(); i++) {
                        if (adViewContainer.getChildAt(i) instanceof AdView) ((AdView) adViewContainer.getChildAt(i)).destroy();
                    }
                    adViewContainer.removeAllViews();
                    adViewContainer.addView(adView);
                } catch (RuntimeException e) {
                    // The failure is recorded and swallowed, so onBannerLoadSuccess below still
                    // runs even when attaching the view failed.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                if (callback != null) callback.onBannerLoadSuccess();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                LogServiceImpl.logToYandex("admob_banner_failed", loadAdError.getMessage(), "");
                // The failed AdView was never attached, so it is destroyed here rather than by a
                // later load.
                adView.destroy();
                if (callback != null) callback.onBannerFailToLoad();
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Keeps an ad already loaded and ignores calls while a load is running.
     */
    public void setupInterstitialAd(Activity activity, AdModel adModelInterstitial, LoadingAdCallback callback) {
        // These checks come before the argument check. A call made while a load runs, or while an
        // ad is stored, returns silently without calling any callback.
        if (AdsUtil.getIsInterstitialLoadRunning(KEY) || isInterstitialReady(activity)) {
            return;
        }
        if (activity == null || adModelInterstitial == null) {
            if (callback != null) callback.onFailToLoadInterstitial();
            return;
        }
        // The flag is set before the request and cleared on both outcomes, so at most one
        // interstitial load is started per key at a time.
        AdsUtil.setInterstitialLoadRunning(KEY, true);
        AdsUtil.setCurrentInterstitialProvider(KEY);
        InterstitialAd.load(activity, adModelInterstitial.getSlot(), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                LogServiceImpl.logToYandex("admob_interstitial_loaded");
                AdsUtil.setInterstitialAd(KEY, interstitialAd);
                AdsUtil.setInterstitialLoadRunning(KEY, false);
                if (callback != null) callback.onInterstitialLoad();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                LogServiceImpl.logToYandex("admob_interstitial_failed", loadAdError.getMessage(), "");
                // Clearing the stored ad makes isInterstitialReady false, so the next setup call
                // tries to load again.
                AdsUtil.setInterstitialAd(KEY, null);
                AdsUtil.setInterstitialLoadRunning(KEY, false);
                if (callback != null) callback.onFailToLoadInterstitial();
            }
        });
    }

    public void setupRewardedAd(Activity activity, AdModel adModelRewarded, LoadingAdCallback callback) {
        if (AdsUtil.getIsRewardedLoadRunning(KEY) || isRewardedReady(activity)) {
            return;
        }
        if (activity == null || adModelRewarded == null) {
            if (callback != null) callback.onFailToLoadRewarded();
            return;
        }
        // The same single-load rule as the interstitial, using the rewarded flag and provider.
        AdsUtil.setRewardedLoadRunning(KEY, true);
        AdsUtil.setCurrentRewardedProvider(KEY);
        RewardedAd.load(activity, adModelRewarded.getSlot(), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                LogServiceImpl.logToYandex("admob_rewarded_loaded");
                AdsUtil.setRewardedAd(KEY, rewardedAd);
                AdsUtil.setRewardedLoadRunning(KEY, false);
                if (callback != null) callback.onInterstitialLoad();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                LogServiceImpl.logToYandex("admob_rewarded_failed", loadAdError.getMessage(), "");
                AdsUtil.setRewardedAd(KEY, null);
                AdsUtil.setRewardedLoadRunning(KEY, false);
                if (callback != null) callback.onFailToLoadRewarded();
            }
        });
    }

    public boolean isInterstitialReady(Activity activity) {
        // instanceof is false for null, so this also serves as the null check; activity is not
        // read.
        return AdsUtil.getInterstitialAd(KEY) instanceof InterstitialAd;
    }

    public boolean isRewardedReady(Activity activity) {
        return AdsUtil.getRewardedAd(KEY) instanceof RewardedAd;
    }

    /**
     * rewardedCallback is called exactly once: true after the ad is dismissed, false when there is
     * no ad or it fails to show. onInterstitialShow runs on dismiss.
     */
    public void showInterstitial(Activity activity, RewardedCallback rewardedCallback, OnInterstitialShow onInterstitialShow) {
        Object adObject = AdsUtil.getInterstitialAd(KEY);
        // rewardedCallback must be non-null. With nothing stored, it gets false at once and no ad
        // is shown.
        if (activity == null || !(adObject instanceof InterstitialAd)) {
            rewardedCallback.onRewarded(false);
            return;
        }
        InterstitialAd ad = (InterstitialAd) adObject;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                LogServiceImpl.logToRemoteProviders("admob_interstitial_show", activity);
                // The ad is dropped as soon as it is on screen, so it cannot be shown twice and a
                // new setup call can start loading a replacement.
                AdsUtil.setInterstitialAd(KEY, null);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // On dismiss, onInterstitialShow runs before rewardedCallback, and both must be
                // non-null.
                onInterstitialShow.onShowAd();
                rewardedCallback.onRewarded(true);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed ad is dropped too, so the next show call will not try it again.
                AdsUtil.setInterstitialAd(KEY, null);
                rewardedCallback.onRewarded(false);
            }
        });
        ad.show(activity);
    }

    /**
     * rewardedCallback is called once, on dismiss, with whether the reward was earned.
     */
    public void showRewarded(Activity activity, RewardedCallback rewardedCallback) {
        Object adObject = AdsUtil.getRewardedAd(KEY);
        if (activity == null || !(adObject instanceof RewardedAd)) {
            rewardedCallback.onRewarded(false);
            return;
        }
        RewardedAd ad = (RewardedAd) adObject;
        // The one-element array lets the reward lambda, which runs while the ad is open, set a
        // flag that the dismiss callback reads later. If the user closes the ad before earning,
        // earned[0] stays false and onRewarded(false) is sent on dismiss.
        final boolean[] earned = {false};
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                LogServiceImpl.logToYandex("admob_rewarded_show");
                AdsUtil.setRewardedAd(KEY, null);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                rewardedCallback.onRewarded(earned[0]);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                AdsUtil.setRewardedAd(KEY, null);
                rewardedCallback.onRewarded(false);
            }
        });
        // The reward listener only records the reward; reporting it waits for the dismiss, so the
        // callback fires once.
        ad.show(activity, rewardItem -> earned[0] = true);
    }

    public boolean hasNativeAdLoaded() {
        // Unlike the ready checks, this tests only for a non-null value, not for the type.
        return AdsUtil.getNativeAd(KEY) != null;
    }

    /**
     * Binds the loaded native ad into R.layout.mobnative inside the holder.
     */
    public void openNativeBannerAd(FrameLayout bannerLayout, Activity activity, LoadingAdCallback loadingAdCallback) {
        Object adObject = AdsUtil.getNativeAd(KEY);
        // Returns without any callback when something is missing, so onNativeOpenLoad means the ad
        // is actually on screen.
        if (bannerLayout == null || activity == null || !(adObject instanceof NativeAd)) {
            return;
        }
        NativeAd nativeAd = (NativeAd) adObject;
        // The layout is inflated with bannerLayout as parent only for its layout params; it is
        // attached below, after the old children are removed.
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.mobnative, bannerLayout, false);
        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setText(nativeAd.getHeadline());
        // Asset views are registered before setNativeAd, because the SDK binds the ad to the views
        // the NativeAdView already knows.
        adView.setHeadlineView(headline);
        adView.setNativeAd(nativeAd);
        bannerLayout.removeAllViews();
        bannerLayout.addView(adView);
        bannerLayout.setVisibility(View.VISIBLE);
        if (loadingAdCallback != null) loadingAdCallback.onNativeOpenLoad();
    }

    public void setupNativeBannerAd(Activity activity, FrameLayout bannerLayout, AdModel adModelBanner, boolean showAlwaysAd, LoadingAdCallback callback) {
        // There is no readiness check, so a new load runs even while a native ad is stored; the
        // old ad is replaced once the new one arrives.
        if (AdsUtil.getIsNativeLoadRunning(KEY)) {
            return;
        }
        if (activity == null || adModelBanner == null) {
            if (callback != null) callback.onNativeFailToLoad();
            return;
        }
        AdsUtil.setNativeLoadRunning(KEY, true);
        AdsUtil.setCurrentNativeProvider(KEY);
        AdLoader adLoader = new AdLoader.Builder(activity, adModelBanner.getSlot())
                .forNativeAd(nativeAd -> {
                    LogServiceImpl.logToYandex("admob_native_loaded");
                    // The previous native ad is destroyed before the new one takes its slot, so
                    // only one is held at a time.
                    destroyNativeAd();
                    AdsUtil.setNativeAd(KEY, nativeAd);
                    AdsUtil.setNativeLoadRunning(KEY, false);
                    if (callback != null) callback.onNativeLoadSuccess();
                    // The ad is shown straight away, so callback receives onNativeLoadSuccess and
                    // then onNativeOpenLoad from openNativeBannerAd.
                    openNativeBannerAd(bannerLayout, activity, callback);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        LogServiceImpl.logToYandex("admob_native_failed", loadAdError.getMessage(), "");
                        // Unlike the interstitial and rewarded failures, the stored native ad is
                        // left as it was, so one already shown stays in place.
                        AdsUtil.setNativeLoadRunning(KEY, false);
                        if (callback != null) callback.onNativeFailToLoad();
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void destroyNativeAd() {
        // Destroys the SDK object if one is stored, then empties the slot in every case.
        Object adObject = AdsUtil.getNativeAd(KEY);
        if (adObject instanceof NativeAd) {
            ((NativeAd) adObject).destroy();
        }
        AdsUtil.setNativeAd(KEY, null);
    }
}
