/*
 * Holds a static snapshot of remote config values, handed over whole through setRemoteConfig, and
 * reads single parameters as a string, Integer or Double. Each getter returns null when the key is
 * absent or, for the numeric getters, when the string does not parse.
 */
package com.syneno.prinetro.utils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.HashMap;
import java.util.Map;

public final class RemoteConfigUtil {

    /**
     * Starts empty, so lookups before setRemoteConfig return null. The map passed in is stored as
     * is, not copied, and a null map makes every getter throw.
     */
    private static Map<String, FirebaseRemoteConfigValue> remoteConfig = new HashMap<>();

    private RemoteConfigUtil() {
    }

    public static FirebaseRemoteConfigValue getRemoteConfigVal(String param) {
        return remoteConfig.get(param);
    }

    public static String getRemoteConfigStrVal(String param) {
        String result = null;
        FirebaseRemoteConfigValue remoteConfigValue = getRemoteConfigVal(param);

        if (remoteConfigValue != null) {
            result = remoteConfigValue.asString();
        }

        return result;
    }

    public static Integer getRemoteConfigIntVal(String param) {
        Integer result = null;
        String tmp = getRemoteConfigStrVal(param);

        if (tmp != null) {
            try {
                // For example, "12" gives 12, while "1.5" or " 12" throws and leaves null.
                result = Integer.parseInt(tmp);
            } catch (Exception e) {
                // malformed value, result stays null
            }
        }

        return result;
    }

    public static Double getRemoteConfigDoubleVal(String param) {
        Double result = null;
        String tmp = getRemoteConfigStrVal(param);

        if (tmp != null) {
            try {
                // Double.parseDouble accepts both "1.5" and "12"; text such as "abc" leaves null.
                result = Double.parseDouble(tmp);
            } catch (Exception e) {
                // malformed value, result stays null
            }
        }

        return result;
    }

    public static void setRemoteConfig(Map<String, FirebaseRemoteConfigValue> remoteConfig) {
        RemoteConfigUtil.remoteConfig = remoteConfig;
    }
}
