/*
 * Keeps static, process-wide ad state keyed by network name for three formats (interstitial,
 * rewarded and native): a flag for a load in progress, the loaded ad object, and the name of the
 * network currently chosen. Callers record state through the set methods and read it back through
 * the getters. Every setter ignores a null network name and leaves the stored state as it was. A
 * network that was never recorded reads back as a null ad and a false load flag.
 */
package com.syneno.prinetro.ads;

import java.util.HashMap;
import java.util.Map;

public class AdsUtil {
    /**
     * One flag per network name. A name with no entry counts as not loading.
     */
    private static final Map<String, Boolean> isInterstitialLoadRunning = new HashMap<>();
    private static final Map<String, Boolean> isRewardedLoadRunning = new HashMap<>();
    private static final Map<String, Boolean> isNativeLoadRunning = new HashMap<>();

    /**
     * Ads are held as plain Object, so nothing here checks an ad's type. Storing null for a name
     * clears that ad for the lookups below.
     */
    private static final Map<String, Object> fullScreenInterstitialAds = new HashMap<>();
    private static final Map<String, Object> fullScreenRewardedAds = new HashMap<>();
    private static final Map<String, Object> nativeAds = new HashMap<>();


    /**
     * Each current name keeps its last non-null value, because the setters ignore null.
     */
    private static String currentInterstitialProvider = "";
    private static String currentRewardedProvider = "";
    private static String currentNativeProvider = "";


    public static void setInterstitialLoadRunning(String provider, boolean status) {
        if (provider != null)
            isInterstitialLoadRunning.put(provider, status);
    }

    public static String getCurrentInterstitialProvider() {
        return currentInterstitialProvider;
    }

    public static void setCurrentInterstitialProvider(String provider) {
        if (provider == null) return;
        AdsUtil.currentInterstitialProvider = provider;
    }


    public static String getCurrentRewardedProvider() {
        return currentRewardedProvider;
    }

    public static void setCurrentRewardedProvider(String provider) {
        if (provider == null) return;
        AdsUtil.currentRewardedProvider = provider;
    }


    public static String getCurrentNativeProvider() {
        return currentNativeProvider;
    }

    public static void setCurrentNativeProvider(String provider) {
        if (provider == null) return;
        AdsUtil.currentNativeProvider = provider;
    }

    public static void setInterstitialAd(String provider, Object interstitialAd) {
        if (provider != null)
            fullScreenInterstitialAds.put(provider, interstitialAd);
    }

    public static void setRewardedLoadRunning(String provider, boolean status) {
        if (provider != null)
            isRewardedLoadRunning.put(provider, status);
    }

    public static void setRewardedAd(String provider, Object rewardedAd) {
        if (provider != null)
            fullScreenRewardedAds.put(provider, rewardedAd);
    }

    public static void setNativeLoadRunning(String provider, boolean status) {
        if (provider != null)
            isNativeLoadRunning.put(provider, status);
    }

    public static void setNativeAd(String provider, Object nativeAd) {
        if (provider != null)
            nativeAds.put(provider, nativeAd);
    }

    public static Object getInterstitialAd(String provider) {
        return fullScreenInterstitialAds.get(provider);
    }


    /**
     * Asks about exactly the seven NetworksType keys. An ad stored under any other name is not
     * counted, and neither is a key whose stored value is null.
     */
    public static boolean hasLoadedInterstitial() {
        return getInterstitialAd(NetworksType.AD_MOB) != null ||
                getInterstitialAd(NetworksType.MAX) != null ||
                getInterstitialAd(NetworksType.CUSTOM) != null ||
                getInterstitialAd(NetworksType.AD_MANAGER) != null ||
                getInterstitialAd(NetworksType.FACEBOOK) != null ||
                getInterstitialAd(NetworksType.MY_TARGET) != null ||
                getInterstitialAd(NetworksType.YANDEX) != null;
    }

    public static Object getRewardedAd(String provider) {
        return fullScreenRewardedAds.get(provider);
    }

    public static Object getNativeAd(String provider) {
        return nativeAds.get(provider);
    }

    /**
     * A missing entry gives null from the map and then false, so the Boolean is never unboxed from
     * null. HashMap also accepts a null name here and returns false for it.
     */
    public static boolean getIsNativeLoadRunning(String provider) {
        return isNativeLoadRunning.get(provider) != null && isNativeLoadRunning.get(provider);
    }

    public static boolean getIsInterstitialLoadRunning(String provider) {
        return isInterstitialLoadRunning.get(provider) != null
                && isInterstitialLoadRunning.get(provider);
    }

    public static boolean getIsRewardedLoadRunning(String provider) {
        return isRewardedLoadRunning.get(provider) != null
                && isRewardedLoadRunning.get(provider);
    }
}
