/*
 * Dispatches ad work to one of several network services by a mode string, taken either from
 * remote-config ad lists or from the provider AdsUtil reports as current. Load methods read the
 * entry at index attempt from a configured list, so a caller walks the fallback list by calling
 * again with a higher attempt after a failure callback. Show methods skip the network and report a
 * reward of true for premium users or when no provider is set. The interval variants first consult
 * cooldown flags kept here as statics and flipped by AdServiceHelperImpl timers. Banner loading
 * also sets the container height from config.
 */
package com.syneno.prinetro.ads;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prinetro.photocollage.photoeditor.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.util.DeviceProperties;
import com.syneno.prinetro.ads.models.AdListModel;
import com.syneno.prinetro.ads.models.AdModel;
import com.syneno.prinetro.ads.models.BannerAdListModel;
import com.syneno.prinetro.ads.models.BannerAdModel;
import com.syneno.prinetro.ads.networks.AdManagerAdServiceImpl;
import com.syneno.prinetro.ads.networks.AdMobAdServiceImpl;
import com.syneno.prinetro.ads.networks.CustomAdServiceImpl;
import com.syneno.prinetro.ads.networks.FacebookAdServiceImpl;
import com.syneno.prinetro.ads.networks.MaxAdServiceImpl;
import com.syneno.prinetro.ads.networks.MyTargetAdServiceImpl;
import com.syneno.prinetro.ads.networks.YandexAdServiceImpl;
import com.syneno.prinetro.utils.DefaultCallback;
import com.syneno.prinetro.utils.InAppServiceImpl;
import com.syneno.prinetro.utils.RemoteConfigServiceImpl;
import com.syneno.prinetro.utils.StringUtil;
import com.syneno.prinetro.utils.TranslatesUtil;

public class AdsServiceImpl {
    private static AdsServiceImpl adsService;
    /**
     * Collage-save cooldown flag shared with AdServiceHelperImpl; for all three flags true means
     * the interval has elapsed, and they start true so the first gated interstitial is allowed.
     */
    public static boolean isReadyCollageSave = true;
    /**
     * General cooldown, cleared and restored by AdServiceHelperImpl.startCountdownTimer.
     */
    public static boolean isReadyCommonCounter = true;
    /**
     * Edit-photo save cooldown, read by openInterstitialIntervalSecondary when collageSave is
     * false.
     */
    public static boolean isReadyEditPhotoSave = true;
    private final RemoteConfigServiceImpl remoteConfigService;
    private final YandexAdServiceImpl yandexAdService;
    private final FacebookAdServiceImpl facebookAdService;
    private final AdMobAdServiceImpl adMobAdService;
    private final MyTargetAdServiceImpl myTargetAdService;
    private final CustomAdServiceImpl customAdService;
    /**
     * Owns the cooldown timers; the flags it reads are the statics above.
     */
    private final AdServiceHelperImpl adServiceHelper;
    private final MaxAdServiceImpl maxAdService;
    private final AdManagerAdServiceImpl adManagerAdService;

    public AdsServiceImpl(RemoteConfigServiceImpl remoteConfigService, YandexAdServiceImpl yandexAdService,
                          FacebookAdServiceImpl facebookAdService, AdMobAdServiceImpl adMobAdService,
                          MyTargetAdServiceImpl myTargetAdService, CustomAdServiceImpl customAdService,
                          AdServiceHelperImpl adServiceHelper, MaxAdServiceImpl maxAdService,
                          AdManagerAdServiceImpl adManagerAdService) {
        this.remoteConfigService = remoteConfigService;
        this.yandexAdService = yandexAdService;
        this.facebookAdService = facebookAdService;
        this.adMobAdService = adMobAdService;
        this.myTargetAdService = myTargetAdService;
        this.customAdService = customAdService;
        this.adServiceHelper = adServiceHelper;
        this.maxAdService = maxAdService;
        this.adManagerAdService = adManagerAdService;
    }

    /**
     * Builds the dispatcher once from each network's own singleton; synchronized so concurrent
     * first calls cannot create two.
     */
    public static synchronized AdsServiceImpl getInstance() {
        if (adsService == null) {
            adsService = new AdsServiceImpl(
                    RemoteConfigServiceImpl.getInstance(),
                    YandexAdServiceImpl.getInstance(),
                    FacebookAdServiceImpl.getInstance(),
                    AdMobAdServiceImpl.getInstance(RemoteConfigServiceImpl.getInstance()),
                    MyTargetAdServiceImpl.getInstance(),
                    CustomAdServiceImpl.getInstance(),
                    AdServiceHelperImpl.getInstance(),
                    MaxAdServiceImpl.getInstance(),
                    AdManagerAdServiceImpl.getInstance()
            );
        }

        return adsService;
    }

    /**
     * Initialises five SDKs; the max and custom services are not initialised here, and a null
     * activity skips everything. The callbacks only print.
     */
    public void initAds(Activity activity) {
        if (activity == null) {
            return;
        }

        facebookAdService.init(activity, () -> System.out.println("facebookAdService.init"));
        adMobAdService.init(activity, () -> System.out.println("adMobAdService.init"));
        adManagerAdService.init(activity, () -> System.out.println("adManagerAdService.init"));
        myTargetAdService.init(activity, () -> System.out.println("myTargetAdService.init"));
        yandexAdService.init(activity, () -> System.out.println("yandexAdService"));
    }

    /**
     * Requests one interstitial from the entry at index attempt; for a list [ad_mob, yandex],
     * attempt 1 goes to yandex and attempt 2 does nothing. A null list, an out-of-range attempt or
     * an already loaded interstitial ends the call without touching the callback.
     */
    public void loadInterstitial(Activity activity, int attempt, LoadingAdCallback callback) {
        AdListModel model = remoteConfigService.getInterstitialSettings();

        // Checked first so a second load is not started while an interstitial is already loaded.
        if (AdsUtil.hasLoadedInterstitial()) {
            return;
        }

        // attempt is zero-based, and remote config is queried on every call.
        if (model != null && attempt < model.getAdModels().size()) {
            AdModel adModel = model.getAdModels().get(attempt);

            // Entries lacking a mode or slot, and unknown mode strings, are skipped without any
            // callback, so the caller's fallback chain stops there.
            if (adModel != null && StringUtil.isNotNullOrEmpty(adModel.getMode()) && StringUtil.isNotNullOrEmpty(adModel.getSlot())) {
                switch (adModel.getMode()) {
                    case "yandex":
                        yandexAdService.setupInterstitialAd(activity, adModel, callback);
                        break;
                    case "ad_mob":
                        adMobAdService.setupInterstitialAd(activity, adModel, callback);
                        break;
                    case "facebook":
                        facebookAdService.setupInterstitialAd(activity, adModel, callback);
                        break;
                    case "ad_manager":
                        adManagerAdService.setupInterstitialAd(activity, adModel, callback);
                        break;
                    case "my_target":
                        myTargetAdService.setupInterstitialAd(activity, adModel, callback);
                        break;
                    case "max":
                        maxAdService.setupInterstitialAd(activity, adModel, callback);
                        break;
                    case "custom":
                        customAdService.setupInterstitialAd(activity, adModel, callback);
                        break;
                }
            }
        }
    }

    /**
     * Same index-per-attempt lookup as loadInterstitial but with no already-loaded check; max and
     * custom entries are accepted and then ignored, leaving the callback uncalled.
     */
    public void loadRewarded(Activity activity, int attempt, LoadingAdCallback callback) {
        AdListModel model = remoteConfigService.getRewardedSettings();

        if (model != null && attempt < model.getAdModels().size()) {
            AdModel adModel = model.getAdModels().get(attempt);

            if (adModel != null && StringUtil.isNotNullOrEmpty(adModel.getMode()) && StringUtil.isNotNullOrEmpty(adModel.getSlot())) {
                switch (adModel.getMode()) {
                    case "yandex":
                        yandexAdService.setupRewardedAd(activity, adModel, callback);
                        break;
                    case "ad_mob":
                        adMobAdService.setupRewardedAd(activity, adModel, callback);
                        break;
                    case "facebook":
                        facebookAdService.setupRewardedAd(activity, adModel, callback);
                        break;
                    case "ad_manager":
                        adManagerAdService.setupRewardedAd(activity, adModel, callback);
                        break;
                    case "my_target":
                        myTargetAdService.setupRewardedAd(activity, adModel, callback);
                        break;
                    case "max":
                    case "custom":
                        break;
                }
            }
        }
    }

    /**
     * Shows the current interstitial with no cooldown check and an empty after-show action, so no
     * timer is restarted. An unrecognised provider id leaves the callback uncalled.
     */
    public void openInterstitial(FragmentActivity activity, RewardedCallback callback) {
        String adId = AdsUtil.getCurrentInterstitialProvider();

        if (StringUtil.isNotNullOrEmpty(adId) && !InAppServiceImpl.PREMIUM()) {
            switch (adId) {
                case "yandex":
                    yandexAdService.showInterstitial(activity, callback, () -> {
                    });
                    break;
                case "ad_mob":
                    adMobAdService.showInterstitial(activity, callback, () -> {
                    });
                    break;
                case "facebook":
                    facebookAdService.showInterstitial(activity, callback, () -> {
                    });
                    break;
                case "ad_manager":
                    adManagerAdService.showInterstitial(activity, callback, () -> {
                    });
                    break;
                case "my_target":
                    myTargetAdService.showInterstitial(activity, callback, () -> {
                    });
                    break;
                case "max":
                    maxAdService.showInterstitial(activity, callback, () -> {
                    });
                    break;
                case "custom":
                    customAdService.showInterstitial(activity, callback, () -> {
                    });
                    break;
            }
        } else {
            // Premium users and an empty provider get true at once so the caller proceeds as if
            // the ad had been watched.
            callback.onRewarded(true);
        }
    }

    /**
     * Uses the collage-save or edit-photo flag as the gate and reports false while it is cooling
     * down. It never restarts that timer itself; callers start it through
     * startCounterForCollageSaveInterstitial or startCounterForEditPhotoInterstitial.
     */
    public void openInterstitialIntervalSecondary(FragmentActivity activity, boolean collageSave, RewardedCallback callback) {
        if (collageSave) {
            // The boolean picks the flag: true means collage save, false means edit-photo save.
            if (!adServiceHelper.timerCollageIsReadyToShowInterstitial()) {
                callback.onRewarded(false);
                return;
            }
        } else {
            if (!adServiceHelper.timerEditPhotoIsReadyToShowInterstitial()) {
                callback.onRewarded(false);
                return;
            }
        }

        // From here on the flow matches openInterstitial, with an empty after-show action.
        String adId = AdsUtil.getCurrentInterstitialProvider();

        if (StringUtil.isNotNullOrEmpty(adId) && !InAppServiceImpl.PREMIUM()) {
            switch (adId) {
                case "yandex":
                    yandexAdService.showInterstitial(activity, callback, () -> {
                    });
                    break;
                case "ad_mob":
                    adMobAdService.showInterstitial(activity, callback, () -> {
                    });
                    break;
                case "facebook":
                    facebookAdService.showInterstitial(activity, callback, () -> {
                    });
                    break;
                case "ad_manager":
                    adManagerAdService.showInterstitial(activity, callback, () -> {
                    });
                    break;
                case "my_target":
                    myTargetAdService.showInterstitial(activity, callback, () -> {
                    });
                    break;
                case "max":
                    maxAdService.showInterstitial(activity, callback, () -> {
                    });
                    break;
                case "custom":
                    customAdService.showInterstitial(activity, callback, () -> {
                    });
                    break;
            }
        } else {
            callback.onRewarded(true);
        }
    }

    /**
     * Gated by the general cooldown flag; when it is false the method returns without calling the
     * callback, which is why openInterstitialIntervalCallback exists.
     */
    public void openInterstitialInterval(FragmentActivity activity, RewardedCallback callback) {
        if (!adServiceHelper.timerIsReadyToShowInterstitial()) return;

        String adId = AdsUtil.getCurrentInterstitialProvider();

        if (StringUtil.isNotNullOrEmpty(adId) && !InAppServiceImpl.PREMIUM()) {
            switch (adId) {
                case "yandex":
                    // startCountdownTimer is handed to the network as the after-show action, so
                    // the general cooldown restarts only when that service runs it.
                    yandexAdService.showInterstitial(activity, callback, adServiceHelper::startCountdownTimer);
                    break;
                case "ad_mob":
                    adMobAdService.showInterstitial(activity, callback, adServiceHelper::startCountdownTimer);
                    break;
                case "facebook":
                    facebookAdService.showInterstitial(activity, callback, adServiceHelper::startCountdownTimer);
                    break;
                case "ad_manager":
                    adManagerAdService.showInterstitial(activity, callback, adServiceHelper::startCountdownTimer);
                    break;
                case "my_target":
                    myTargetAdService.showInterstitial(activity, callback, adServiceHelper::startCountdownTimer);
                    break;
                case "max":
                    maxAdService.showInterstitial(activity, callback, adServiceHelper::startCountdownTimer);
                    break;
                case "custom":
                    customAdService.showInterstitial(activity, callback, adServiceHelper::startCountdownTimer);
                    break;
            }
        } else {
            // Premium or no provider counts as watched, but the cooldown timer is not restarted in
            // that case.
            callback.onRewarded(true);
        }
    }

    /**
     * Turns the silent cooldown return of openInterstitialInterval into a defaultCallback call;
     * otherwise delegates, where the same flag is read again.
     */
    public void openInterstitialIntervalCallback(FragmentActivity activity, RewardedCallback callback, DefaultCallback defaultCallback) {
        if (!adServiceHelper.timerIsReadyToShowInterstitial()) {
            defaultCallback.onCallback();
            return;
        }

        openInterstitialInterval(activity, callback);
    }

    /**
     * Reports whether the current rewarded provider has an ad ready; an empty provider, max,
     * custom and unknown ids all give false.
     */
    public boolean isReadyRewarded(FragmentActivity activity) {
        String adId = AdsUtil.getCurrentRewardedProvider();

        if (!StringUtil.isNotNullOrEmpty(adId)) {
            return false;
        }

        switch (adId) {
            case "yandex":
                return yandexAdService.isRewardedReady(activity);
            case "ad_mob":
                return adMobAdService.isRewardedReady(activity);
            case "facebook":
                return facebookAdService.isRewardedReady(activity);
            case "ad_manager":
                return adManagerAdService.isRewardedReady(activity);
            case "my_target":
                return myTargetAdService.isRewardedReady(activity);
            case "max":
            case "custom":
                return false;
        }

        return false;
    }

    /**
     * Unlike the interstitial switches there is no max or custom case, so those ids, like unknown
     * ones, leave the callback uncalled.
     */
    public void openRewarded(FragmentActivity activity, RewardedCallback callback) {
        String adId = AdsUtil.getCurrentRewardedProvider();

        // Premium or an empty provider gets onRewarded(true) without showing anything.
        if (StringUtil.isNotNullOrEmpty(adId) && !InAppServiceImpl.PREMIUM()) {
            switch (adId) {
                case "yandex":
                    yandexAdService.showRewarded(activity, callback);
                    break;
                case "ad_mob":
                    adMobAdService.showRewarded(activity, callback);
                    break;
                case "facebook":
                    facebookAdService.showRewarded(activity, callback);
                    break;
                case "ad_manager":
                    adManagerAdService.showRewarded(activity, callback);
                    break;
                case "my_target":
                    myTargetAdService.showRewarded(activity, callback);
                    break;
            }
        } else {
            callback.onRewarded(true);
        }
    }

    /**
     * Fills one banner slot from the entry at index attempts in the splash or regular list. A null
     * container or activity returns with no callback. The ad_label view, if the container has one,
     * gets its translated text before any ad loads.
     */
    public void loadBanner(FragmentActivity activity, FrameLayout container, boolean splash, int attempts, LoadingAdCallback callback) {
        if (container == null || activity == null) {
            return;
        }

        // splash selects between two banner lists held in remote config.
        BannerAdListModel model = remoteConfigService.getBannerSettings(splash);
        TextView adText = container.findViewById(R.id.ad_label);

        if (adText != null) {
            adText.setText(TranslatesUtil.translate("noad_preview", activity));
        }

        // Once the list is exhausted, premium users have the container hidden on the UI thread;
        // others keep a placeholder height and get no callback.
        if (model == null || attempts >= model.getBannerAdModels().size()) {
            if (InAppServiceImpl.PREMIUM()) {
                activity.runOnUiThread(() -> {
                    container.setVisibility(View.GONE);
                });
            } else {
                // Placeholder is 60 dp, or 90 dp on tablets; at a density of 3.0 a phone gets 180
                // px.
                float originalPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DeviceProperties.isTablet(activity) ? 90f : 60f, activity.getResources().getDisplayMetrics());
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                // The height is written into the existing layout params object in place.
                layoutParams.height = (int) originalPixel;
            }
            return;
        }

        BannerAdModel adModel = model.getBannerAdModels().get(attempts);
        // An unusable entry reports onBannerFailToLoad so the caller can retry with the next
        // attempt.
        if (adModel == null || !StringUtil.isNotNullOrEmpty(adModel.getMode()) || !StringUtil.isNotNullOrEmpty(adModel.getSlot())) {
            callback.onBannerFailToLoad();
            return;
        }


        int height = adModel.getHeight();
        // The compound assignment casts back to int: a 50 dp height becomes 75 on tablets, while
        // 45 becomes 67.5 and is truncated to 67.
        if (DeviceProperties.isTablet(activity))
            height *= 1.5;

        // The dp height converts to pixels: 75 dp at density 2.0 gives 150 px, cast down to int.
        float originalPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, activity.getResources().getDisplayMetrics());
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.height = (int) originalPixel;

        // No max case exists for banners, so a max entry sizes the container and then loads
        // nothing.
        switch (adModel.getMode()) {
            case "yandex":
                yandexAdService.setupBannerAd(activity, adModel, container, callback);
                break;
            case "ad_mob":
                adMobAdService.setupBannerAd(activity, adModel, container, callback);
                break;
            case "facebook":
                facebookAdService.setupBannerAd(activity, adModel, container, callback);
                break;
            case "ad_manager":
                adManagerAdService.setupBannerAd(activity, adModel, container, callback);
                break;
            case "my_target":
                myTargetAdService.setupBannerAd(activity, adModel, container, callback);
                break;
            case "custom":
                customAdService.setupBannerAd(activity, adModel, container, callback);
                break;
        }
    }

    /**
     * Convenience overload for the non-splash banner list.
     */
    public void loadBanner(FragmentActivity activity, FrameLayout container, int attempts, LoadingAdCallback callback) {
        loadBanner(activity, container, false, attempts, callback);
    }

    /**
     * Loads a native ad for the given page from the entry at index adIndex; CONTENT and SAVE pick
     * their own lists and every other page uses the share list.
     */
    public void setupNativeBannerAd(NativeAdPage page, Activity activity, FrameLayout nativeAdHolder, int adIndex, boolean splash, LoadingAdCallback loadingAdCallback) {
        AdListModel adListModel;

        // page must be non-null, since equals is called on it.
        if (page.equals(NativeAdPage.CONTENT))
            adListModel = remoteConfigService.getNativeContentBannerSettings();
        else if (page.equals(NativeAdPage.SAVE))
            adListModel = remoteConfigService.getNativeSaveBannerSettings();
        else
            adListModel = remoteConfigService.getNativeShareBannerSettings();

        // On an exhausted list, premium users with a holder get it made INVISIBLE, keeping its
        // space; non-premium users get nothing, not even a callback.
        if ((adListModel == null || adIndex >= adListModel.getAdModels().size())) {
            if (InAppServiceImpl.PREMIUM()) {
                if (nativeAdHolder != null) {
                    activity.runOnUiThread(() -> {
                        nativeAdHolder.setVisibility(View.INVISIBLE);
                    });
                }
            }
            return;
        }

        AdModel adModel = adListModel.getAdModels().get(adIndex);
        if (adModel == null || !StringUtil.isNotNullOrEmpty(adModel.getMode()) || !StringUtil.isNotNullOrEmpty(adModel.getSlot())) {
            if (loadingAdCallback != null) {
                loadingAdCallback.onNativeFailToLoad();
            }
            return;
        }

        // The remote switch is read only after the entry is validated, and either failure reports
        // onNativeFailToLoad when a callback is given.
        if (!remoteConfigService.allowAction("enable_native_banner_new")) {
            if (loadingAdCallback != null) {
                loadingAdCallback.onNativeFailToLoad();
            }
            return;
        }

        // There is no yandex case here, so yandex entries load nothing.
        switch (adModel.getMode()) {
            case "ad_mob":
                adMobAdService.setupNativeBannerAd(activity, nativeAdHolder, adModel, splash, loadingAdCallback);
                break;
            case "facebook":
                facebookAdService.setupNativeBannerAd(activity, nativeAdHolder, adModel, splash, loadingAdCallback);
                break;
            case "ad_manager":
                adManagerAdService.setupNativeBannerAd(activity, nativeAdHolder, adModel, splash, loadingAdCallback);
                break;
            case "my_target":
                myTargetAdService.setupNativeBannerAd(activity, nativeAdHolder, adModel, splash, loadingAdCallback);
                break;
            case "custom":
                customAdService.setupNativeBannerAd(activity, nativeAdHolder, adModel, splash, loadingAdCallback);
                // falls through to max
            case "max":
                // For custom entries this runs after customAdService, so both services receive the
                // same holder and callback.
                maxAdService.setupNativeBannerAd(activity, nativeAdHolder, adModel, splash, loadingAdCallback);
                break;
        }
    }

    /**
     * Destroys the native ad of whichever provider AdsUtil reports as current; custom, unknown ids
     * and an empty provider do nothing.
     */
    public void destroyNativeBanner() {
        String currentNativeProvider = AdsUtil.getCurrentNativeProvider();

        if (!StringUtil.isNotNullOrEmpty(currentNativeProvider)) {
            return;
        }

        switch (currentNativeProvider) {
            case "facebook":
                facebookAdService.destroyNativeAd();
                break;
            case "ad_mob":
                adMobAdService.destroyNativeAd();
                break;
            case "ad_manager":
                adManagerAdService.destroyNativeAd();
                break;
            case "max":
                maxAdService.destroyNativeAd();
                break;
            case "my_target":
                myTargetAdService.destroyNativeAd();
                break;
            case "yandex":
                yandexAdService.destroyNativeAd();
                break;
        }
    }

    /**
     * Reads rewarded_audio_volume from the given config, not the field, and applies it through
     * MobileAds.setAppVolume, which takes values from 0 to 1 and affects Google Mobile Ads. A null
     * config changes nothing.
     */
    public void setupRewardedAudioLevel(RemoteConfigServiceImpl remoteConfig) {
        if (remoteConfig == null) {
            return;
        }

        // A configured 0.5 becomes 0.5f, half the app volume.
        float volumeLevel = remoteConfig.getDoubleValue("rewarded_audio_volume").floatValue();
        MobileAds.setAppVolume(volumeLevel);
    }

    /**
     * Starts the collage-save cooldown that openInterstitialIntervalSecondary checks; the
     * edit-photo variant below works the same way on its own flag.
     */
    public void startCounterForCollageSaveInterstitial() {
        adServiceHelper.startCountdownTimerCollageSave();
    }

    public void startCounterForEditPhotoInterstitial() {
        adServiceHelper.startCounterForEditPhotoInterstitial();
    }

    /**
     * Returns true whenever nothing can be checked: an empty provider, custom or an unknown id.
     * Only the listed providers are actually asked.
     */
    public boolean hasNativeAdLoaded() {
        String currentNativeProvider = AdsUtil.getCurrentNativeProvider();

        if (!StringUtil.isNotNullOrEmpty(currentNativeProvider)) {
            return true;
        }

        switch (currentNativeProvider) {
            case "yandex":
                return yandexAdService.hasNativeAdLoaded();
            case "ad_mob":
                return adMobAdService.hasNativeAdLoaded();
            case "facebook":
                return facebookAdService.hasNativeAdLoaded();
            case "ad_manager":
                return adManagerAdService.hasNativeAdLoaded();
            case "my_target":
                return myTargetAdService.hasNativeAdLoaded();
            case "max":
                return maxAdService.hasNativeAdLoaded();
        }

        return true;
    }
}
