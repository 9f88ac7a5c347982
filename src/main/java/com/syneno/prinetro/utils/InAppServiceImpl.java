package com.syneno.prinetro.utils;

import android.content.Context;

import com.prinetro.photocollage.photoeditor.BuildConfig;

/**
 * Premium state: the build flag, or a completed purchase stored in the preferences.
 */
public class InAppServiceImpl {

    private static PreferenceService preferenceService;

    public static void init(Context context) {
        if (preferenceService == null && context != null) {
            preferenceService = new PreferenceServiceImpl(context.getApplicationContext());
        }
    }

    public static boolean PREMIUM() {
        return BuildConfig.PREMIUM || (preferenceService != null && Boolean.TRUE.equals(preferenceService.getAppPurchased()));
    }
}
