// Stand-in for Yandex Metrica (AppMetrica), whose server is not reachable here: reported events are
// kept in memory and logged.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class YandexMetrica {
    private static final String TAG = "YandexMetrica";
    private static final List<String> events = new ArrayList<>();
    private static YandexMetricaConfig config;

    private YandexMetrica() {
    }

    public static synchronized void activate(Context context, YandexMetricaConfig metricaConfig) {
        config = metricaConfig;
        Log.i(TAG, "activated");
    }

    /**
     * Only logs; the real SDK registers activity lifecycle callbacks on the application to track
     * sessions.
     */
    public static void enableActivityAutoTracking(Application application) {
        Log.i(TAG, "activity auto tracking for " + application.getPackageName());
    }

    public static synchronized void reportEvent(String eventName) {
        events.add(eventName);
        Log.i(TAG, eventName);
    }

    public static synchronized void reportEvent(String eventName, Map<String, Object> attributes) {
        events.add(eventName + " " + attributes);
        Log.i(TAG, eventName + " " + attributes);
    }
}
