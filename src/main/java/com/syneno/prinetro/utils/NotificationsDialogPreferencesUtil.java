/*
 * Keeps, in one private preferences file, a per-permission first-ask flag and two counters of how
 * often the notification-permission dialogs were shown. It compares those counters with limits to
 * decide whether a dialog may open again. PermissionUtil reads and clears the first-ask flag, and
 * callers store new counter values through the setters.
 */
package com.syneno.prinetro.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class NotificationsDialogPreferencesUtil {

    private static final String PREF_FILE_NAME = "pref_notifications_permissions_popup";

    private static final String DISPLAYED_COUNT_KEY = "displayed_count";

    private static final String DISPLAYED_COUNT_SETTINGS_KEY = "displayed_settings_count";

    private static final int PUSH_OPEN_LIMIT_DIALOG = 2;

    private NotificationsDialogPreferencesUtil() {
    }

    /**
     * Stores the flag under the permission string itself as the key. apply writes to disk
     * asynchronously, unlike the counter setters, which commit synchronously.
     */
    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        if (context == null) return;
        SharedPreferences.Editor editor = PreferenceUtil.getPreferencesEditor(context, PREF_FILE_NAME);
        editor.putBoolean(permission, isFirstTime);
        editor.apply();
    }

    /**
     * Defaults to true for a permission never recorded. Unlike the other methods, it does not
     * check context for null.
     */
    public static boolean isFirstTimeAskingPermission(Context context, String permission) {
        return PreferenceUtil.getPreferences(context, PREF_FILE_NAME).getBoolean(permission, true);
    }

    public static int getDisplayedCount(Context context) {
        int result = 0;

        if (context != null) {
            result = PreferenceUtil.getPreferences(context, PREF_FILE_NAME).getInt(DISPLAYED_COUNT_KEY, 0);
        }

        return result;
    }

    public static int getSettingsDisplayedCount(Context context) {
        int result = 0;

        if (context != null) {
            result = PreferenceUtil.getPreferences(context, PREF_FILE_NAME).getInt(DISPLAYED_COUNT_SETTINGS_KEY, 0);
        }

        return result;
    }

    public static void setDisplayedCount(Context context, int valueForSet) {

        if (context == null) return;

        SharedPreferences.Editor editor = PreferenceUtil.getPreferencesEditor(context, PREF_FILE_NAME);
        editor.putInt(DISPLAYED_COUNT_KEY, valueForSet);
        editor.commit();
    }

    public static void setDisplayedSettingsCount(Context context, int valueForSet) {

        if (context == null) return;

        SharedPreferences.Editor editor = PreferenceUtil.getPreferencesEditor(context, PREF_FILE_NAME);
        editor.putInt(DISPLAYED_COUNT_SETTINGS_KEY, valueForSet);
        editor.commit();
    }

    /**
     * With the limit of 2, counts 0 and 1 allow the dialog and 2 or more stop it; a null context
     * reads as 0, so the result is true.
     */
    public static boolean shouldOpenPushNotificationPermissionDialog(Context context) {
        return (getDisplayedCount(context) < PUSH_OPEN_LIMIT_DIALOG);
    }

    /**
     * Same comparison against a limit the caller supplies; a limit of 0 or less never allows the
     * dialog.
     */
    public static boolean shouldOpenSettingsPushNotificationPermissionDialog(Context context, int limit) {
        return (getSettingsDisplayedCount(context) < limit);
    }
}
