/*
 * Static helpers that open a private SharedPreferences file by name, or an editor for it; context
 * must not be null.
 */
package com.syneno.prinetro.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    private PreferenceUtil() {
    }

    public static SharedPreferences getPreferences(Context context, String pref) {
        return context.getSharedPreferences(pref, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getPreferencesEditor(Context context, String pref) {
        return getPreferences(context, pref).edit();
    }
}
