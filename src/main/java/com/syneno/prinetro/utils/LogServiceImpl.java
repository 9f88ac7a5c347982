package com.syneno.prinetro.utils;

import android.app.Activity;

import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events, reported to Yandex Metrica. Reporting never throws into the caller.
 */
public class LogServiceImpl {

    private LogServiceImpl() {
    }

    public static void logToYandex(String event) {
        try {
            YandexMetrica.reportEvent(event);
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Reports the event with one attribute, key mapped to value.
     */
    public static void logToYandex(String event, String key, String value) {
        try {
            Map<String, Object> attributes = new HashMap<>();
            attributes.put(key, value);
            YandexMetrica.reportEvent(event, attributes);
        } catch (RuntimeException ignored) {
        }
    }

    public static void logToRemoteProviders(String event, Activity activity) {
        logToYandex(event);
    }
}
