/*
 * Picks the app language and translates resource-name keys into it. setupAppLanguage(Context)
 * takes the saved setting or else the device language, checks it against the languages the
 * repository lists, and caches the result in static state; translate then looks strings up under a
 * configuration that uses that locale. The lazily created preference service and the cached
 * language are shared across the whole process.
 */
package com.syneno.prinetro.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.models.Language;

import java.util.Locale;

public class TranslatesUtil {

    private final static LanguagesRepository languagesRepository = new LanguagesRepository();

    private static PreferenceService preferenceService;

    /**
     * Stays "en" until setupAppLanguage(Context) has run.
     */
    private static String appLang = "en";

    private static PreferenceService preferenceService(Context context) {
        if (preferenceService == null)
            preferenceService = new PreferenceServiceImpl(context);
        return preferenceService;
    }

    public static void setupAppLanguage(Context context) {
        // This local variable shadows the static field, which is why writes to the field below are
        // qualified with the class name.
        String appLang = preferenceService(context).getAppSettingsLang();
        if (!StringUtil.isNotNullOrEmpty(appLang)) {
            appLang = getOSLang();
        }

        TranslatesUtil.appLang = TranslatesUtil.languagesRepository.getLanguagesData(context).isEmpty() ? appLang : "en";

        for (Language language: languagesRepository.getLanguagesData(context)) {
            // A listed match is kept in memory without being written back to the preferences.
            if (language.getLangKey().equals(appLang)) {
                TranslatesUtil.appLang = appLang;
                return;
            }
        }

        // Reached only when no listed language matches, and saves the value set above as the
        // stored setting.
        preferenceService(context).setAppSettingsLang(TranslatesUtil.appLang);
    }

    public static void setupAppLanguage(Context context, Language appLang) {

        // Only the stored setting changes here; getAppLang keeps returning the old value until
        // setupAppLanguage(Context) runs again.
        preferenceService(context).setAppSettingsLang(appLang);
    }

    private static String getOSLang() {
        return Locale.getDefault().getLanguage();
    }

    public static String getAppLang() {
        return appLang;
    }

    public static String translate(String key, Context context) {
        return localeTranslate(key, context);
    }

    private static String localeTranslate(String key, Context context) {
        if (context == null) {
            return key;
        }

        Locale newLocale = new Locale(getAppLang());
        String translate = null;

        int resId = StringUtil.getResId(key, R.string.class);

        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(newLocale);
        // A configuration context built for each call forces the lookup into the app language
        // whatever the device locale is; a resId of -1 means no match, and the key itself is
        // returned.
        translate = resId == -1 ? null : context.createConfigurationContext(configuration).getText(resId).toString();

        if (translate == null) {
            translate = key;
        }

        return translate;
    }

}
