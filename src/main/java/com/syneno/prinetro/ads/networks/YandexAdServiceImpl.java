/*
 * Wraps the Yandex Mobile Ads SDK behind one lazily created shared instance: init starts the SDK,
 * the setup methods create and load banner, interstitial and rewarded ads, and the show methods
 * display a loaded ad and turn its events into RewardedCallback results. The class keeps no fields
 * of its own; loaded ads and load-in-flight flags live in AdsUtil under the "yandex" key, which is
 * how setup, readiness and show calls share state. Setup stores the loaded ad, readiness reads it
 * back, and show swaps in a listener that clears ad and flag on display, so the next setup loads
 * afresh.
 */
package com.syneno.prinetro.ads.networks;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syneno.prinetro.ads.AdsUtil;
import com.syneno.prinetro.ads.LoadingAdCallback;
import com.syneno.prinetro.ads.NetworkInitCallback;
import com.syneno.prinetro.ads.OnInterstitialShow;
import com.syneno.prinetro.ads.RewardedCallback;
import com.syneno.prinetro.ads.models.AdModel;
import com.syneno.prinetro.utils.LogServiceImpl;
import com.syneno.prinetro.utils.StringUtil;
import com.yandex.mobile.ads.banner.AdSize;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

public class YandexAdServiceImpl {


    private static YandexAdServiceImpl singleton = null;

    /**
     * Synchronized so concurrent first calls cannot create two instances; the instance holds no
     * state, which lives in AdsUtil.
     */
    public static synchronized YandexAdServiceImpl getInstance() {
        if (singleton == null) {
            singleton = new YandexAdServiceImpl();
        }
        return singleton;
    }


    /**
     * Creates a 320x50 banner for the model's slot and places it in adViewContainer only after it
     * loads, so a failed request leaves any banner already shown untouched. Returns without
     * loading when activity or model is null or the slot is null or empty. Only failure is
     * reported through callback; a loaded banner calls no callback method.
     */
    public void setupBannerAd(Activity activity, AdModel adModelBanner, FrameLayout adViewContainer, LoadingAdCallback callback) {
        if (activity == null || adModelBanner == null) {
            return;
        }
        String slot = adModelBanner.getSlot();
        if (!StringUtil.isNotNullOrEmpty(slot)) {
            return;
        }

        BannerAdView adViewYandex = new BannerAdView(activity);
        adViewYandex.setAdUnitId(slot);
        adViewYandex.setAdSize(AdSize.BANNER_320x50);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad.
        adViewYandex.loadAd(adRequest);

        // Register for ad load events.
        adViewYandex.setBannerAdEventListener(new BannerAdEventListener() {

            @Override
            public void onAdLoaded() {
                LogServiceImpl.logToYandex("yandex_banner_request_loaded");
                try {
                    // Clears the container first so it holds just this banner, destroying a banner
                    // it held. Attach failures are recorded to Crashlytics so the load callback
                    // does not crash the app.
                    for (int i = 0; i < adViewContainer.getChildCount(); i++) {
                        if (adViewContainer.getChildAt(i) instanceof BannerAdView) ((BannerAdView) adViewContainer.getChildAt(i)).destroy();
                    }
                    adViewContainer.removeAllViews();
                    adViewContainer.addView(adViewYandex);
                } catch (RuntimeException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                LogServiceImpl.logToYandex("yandex_banner_failed", adRequestError.getDescription(), "");
                // The view was never attached, so it is destroyed here before the failure is
                // passed to callback, which must be non-null on this path.
                adViewYandex.destroy();
                callback.onBannerFailToLoad();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {

            }

            @Override
            public void onImpression(ImpressionData impressionData) {

            }
        });
    }

    /**
     * Starts one interstitial load unless a load is already in flight, the activity is null, the
     * slot is null or empty, or a loaded ad is already stored. The in-flight flag is not cleared
     * by a successful load, only by failure, show or dismiss, so once an ad loads, further calls
     * return at once until it is shown.
     */
    public void setupInterstitialAd(Activity activity, AdModel adModelInterstitial, LoadingAdCallback callback) {
        if (AdsUtil.getIsInterstitialLoadRunning("yandex")) {
            return;
        }

        if (activity == null) {
            return;
        }

        String slot = adModelInterstitial.getSlot();
        if (!StringUtil.isNotNullOrEmpty(slot)) {
            return;
        }

        if (isInterstitialReady(activity)) {
            return;
        }

        AdsUtil.setInterstitialLoadRunning("yandex", true);
        // Marks Yandex as the network with the current interstitial before the load result is
        // known.
        AdsUtil.setCurrentInterstitialProvider("yandex");
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(slot);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // This listener applies only until showInterstitial sets its own on the same ad, after
        // which these callbacks no longer fire for it.
        interstitialAd.setInterstitialAdEventListener(new InterstitialAdEventListener() {
            @Override
            public void onAdLoaded() {
                LogServiceImpl.logToYandex("yandex_interstitial_loaded");
                // Stores the ad for isInterstitialReady and showInterstitial to find; callback is
                // not told of a successful load.
                AdsUtil.setInterstitialAd("yandex", interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                LogServiceImpl.logToYandex("yandex_interstitial_failed", adRequestError.getDescription(), "");
                // Clearing both the stored ad and the flag lets the next setup call retry the
                // load.
                AdsUtil.setInterstitialAd("yandex", null);
                AdsUtil.setInterstitialLoadRunning("yandex", false);
                callback.onFailToLoadInterstitial();
            }

            @Override
            public void onAdShown() {
                LogServiceImpl.logToRemoteProviders("yandex_interstitial_show", activity);
                // The shown ad is dropped and the flag cleared, so a following setup call can load
                // a new ad even while this one is on screen.
                AdsUtil.setInterstitialAd("yandex", null);
                AdsUtil.setInterstitialLoadRunning("yandex", false);
                callback.onInterstitialShow();
            }

            @Override
            public void onAdDismissed() {
                AdsUtil.setInterstitialLoadRunning("yandex", false);
                callback.onInterstitialDismiss();
            }

            @Override
            public void onImpression(ImpressionData impressionData) {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {

            }
        });
        interstitialAd.loadAd(adRequest);
    }

    /**
     * A call made while a rewarded load is in flight returns at once, as for interstitials. Load,
     * show and dismiss are reported through the callback's interstitial-named methods.
     */
    public void setupRewardedAd(Activity activity, AdModel adModelRewarded, LoadingAdCallback callback) {
        if (AdsUtil.getIsRewardedLoadRunning("yandex")) {
            return;
        }

        if (activity == null) {
            return;
        }

        String slot = adModelRewarded.getSlot();
        if (!StringUtil.isNotNullOrEmpty(slot)) {
            return;
        }

        // A loaded rewarded ad is already stored, so no second load is started.
        if (isRewardedReady(activity)) {
            return;
        }

        // The flag stays set through a successful load and is cleared only by failure, show or
        // dismiss, matching the interstitial path.
        AdsUtil.setRewardedLoadRunning("yandex", true);
        AdsUtil.setCurrentRewardedProvider("yandex");
        RewardedAd rewardedAd = new RewardedAd(activity);
        rewardedAd.setAdUnitId(slot);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        rewardedAd.setRewardedAdEventListener(new RewardedAdEventListener() {
            @Override
            public void onAdLoaded() {
                LogServiceImpl.logToYandex("yandex_rewarded_loaded");
                // Stored for isRewardedReady and showRewarded to read back.
                AdsUtil.setRewardedAd("yandex", rewardedAd);
                callback.onInterstitialLoad();
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                LogServiceImpl.logToYandex("yandex_rewarded_failed", adRequestError.getDescription(), "");
                // Resetting the flag and dropping the ad allows the next setupRewardedAd call to
                // retry.
                AdsUtil.setRewardedLoadRunning("yandex", false);
                AdsUtil.setRewardedAd("yandex", null);
                callback.onFailToLoadRewarded();
            }

            @Override
            public void onAdShown() {
                LogServiceImpl.logToYandex("yandex_rewarded_show");
                AdsUtil.setRewardedLoadRunning("yandex", false);
                AdsUtil.setRewardedAd("yandex", null);
                callback.onInterstitialShow();
            }

            @Override
            public void onAdDismissed() {
                AdsUtil.setRewardedLoadRunning("yandex", false);
                callback.onInterstitialDismiss();
            }

            @Override
            public void onRewarded(Reward reward) {
                // Only logged here: the reward outcome reaches the RewardedCallback through the
                // listener showRewarded installs in place of this one.
                LogServiceImpl.logToYandex("yandex_rewarded_rewarded");

            }

            @Override
            public void onImpression(ImpressionData impressionData) {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {

            }
        });
        rewardedAd.loadAd(adRequest);
    }

    public void init(Activity activity, NetworkInitCallback callback) {
        // The method reference binds callback immediately, so a null callback throws here rather
        // than when initialization finishes; onInitSuccess runs when the SDK reports completion.
        MobileAds.initialize(activity, callback::onInitSuccess);
    }

    /**
     * The activity is not read. Readiness requires the object stored under "yandex" to be an
     * InterstitialAd that reports isLoaded; a null or differently typed object gives false.
     */
    public boolean isInterstitialReady(Activity activity) {
        Object adObject = AdsUtil.getInterstitialAd("yandex");
        if (adObject instanceof InterstitialAd) {
            InterstitialAd ad = (InterstitialAd) adObject;
            return ad.isLoaded();
        }
        return false;
    }


    /**
     * Same test for rewarded ads: a stored RewardedAd that reports isLoaded, otherwise false.
     */
    public boolean isRewardedReady(Activity activity) {
        Object adObject = AdsUtil.getRewardedAd("yandex");
        if (adObject instanceof RewardedAd) {
            RewardedAd ad = (RewardedAd) adObject;
            return ad.isLoaded();

        }
        return false;
    }

    /**
     * Shows the stored interstitial when ready, otherwise reports onRewarded(false) at once. The
     * listener set here replaces the one from setupInterstitialAd, so that setup's
     * LoadingAdCallback gets no show or dismiss for this ad; instead dismissal calls onShowAd and
     * then onRewarded(true), so closing an interstitial counts as a granted result.
     */
    public void showInterstitial(Activity activity, RewardedCallback rewardedCallback, OnInterstitialShow onInterstitialShow) {
        Object adObject = AdsUtil.getInterstitialAd("yandex");
        if (isInterstitialReady(activity)) {
            // The cast holds because readiness required the stored object to be an InterstitialAd;
            // adObject was read just before that check.
            InterstitialAd ad = (InterstitialAd) adObject;
            ad.show();
            ad.setInterstitialAdEventListener(new InterstitialAdEventListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(AdRequestError adRequestError) {
                    rewardedCallback.onRewarded(false);
                }

                @Override
                public void onAdShown() {
                    LogServiceImpl.logToRemoteProviders("yandex_interstitial_show", activity);
                    AdsUtil.setInterstitialAd("yandex", null);
                    // Dropping the ad and clearing the flag on display lets setupInterstitialAd
                    // load the next one.
                    AdsUtil.setInterstitialLoadRunning("yandex", false);
                }

                @Override
                public void onAdDismissed() {
                    // onShowAd runs before onRewarded(true), so the show hook sees the ad closed
                    // before the result is delivered.
                    onInterstitialShow.onShowAd();
                    rewardedCallback.onRewarded(true);
                    AdsUtil.setInterstitialLoadRunning("yandex", false);
                    LogServiceImpl.logToYandex("yandex_interstitial_dismiss");
                }

                @Override
                public void onImpression(ImpressionData impressionData) {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onLeftApplication() {

                }

                @Override
                public void onReturnedToApplication() {

                }
            });
        } else {
            rewardedCallback.onRewarded(false);
        }
    }

    /**
     * Sets its listener before calling show, then reports onRewarded(true) only from the SDK's
     * reward event. A dismissal without a reward reports nothing, a failure reports
     * onRewarded(false), and when no loaded ad is stored, false is reported at once.
     */
    public void showRewarded(Activity activity, RewardedCallback rewardedCallback) {
        Object adObject = AdsUtil.getRewardedAd("yandex");
        if (isRewardedReady(activity)) {
            // The cast holds since isRewardedReady accepted only a stored RewardedAd.
            RewardedAd ad = (RewardedAd) adObject;

            ad.setRewardedAdEventListener(new RewardedAdEventListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(AdRequestError adRequestError) {
                    rewardedCallback.onRewarded(false);
                    AdsUtil.setRewardedLoadRunning("yandex", false);
                    AdsUtil.setRewardedAd("yandex", null);
                    LogServiceImpl.logToYandex("yandex_rewarded_fail_display", adRequestError.getDescription(), "");
                }

                @Override
                public void onAdShown() {
                    AdsUtil.setRewardedLoadRunning("yandex", false);
                    // The displayed ad is dropped so setupRewardedAd can load another.
                    AdsUtil.setRewardedAd("yandex", null);
                    LogServiceImpl.logToYandex("yandex_rewarded_show");
                }

                @Override
                public void onAdDismissed() {

                }

                @Override
                public void onRewarded(Reward reward) {
                    LogServiceImpl.logToYandex("yandex_rewarded_rewarded");
                    AdsUtil.setRewardedLoadRunning("yandex", false);
                    AdsUtil.setRewardedAd("yandex", null);
                    rewardedCallback.onRewarded(true);
                }

                @Override
                public void onImpression(ImpressionData impressionData) {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onLeftApplication() {

                }

                @Override
                public void onReturnedToApplication() {

                }
            });
            ad.show();
        } else {
            rewardedCallback.onRewarded(false);
        }
    }

    /**
     * Constant true; this class stores no native ad state to check.
     */
    public boolean hasNativeAdLoaded(){
        return true;
    }

    public void openNativeBannerAd(FrameLayout bannerLayout, Activity activity, LoadingAdCallback loadingAdCallback){
    }

    /**
     * Empty body: no view is added to bannerLayout and callback is never invoked.
     */
    public void setupNativeBannerAd(Activity activity, FrameLayout bannerLayout, AdModel adModelBanner, boolean showAlwaysAd, LoadingAdCallback callback){

    }
    public void destroyNativeAd(){

    }

}
