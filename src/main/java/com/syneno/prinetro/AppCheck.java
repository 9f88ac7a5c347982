/*
 * Sets up app-wide services when the process starts. onCreate binds Firebase to this context,
 * initializes the default FirebaseApp, activates Yandex Metrica with automatic activity tracking,
 * and creates the AppOpenManager held in a static field. getCurrentProcessName is a standalone
 * helper that finds this process's name by matching its pid among the running processes.
 */
package com.syneno.prinetro;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.firebase.client.Firebase;
import com.google.firebase.FirebaseApp;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import java.util.List;

public class AppCheck extends Application {

	private final static String TAG = "AppCheck";

	public AppCheck() {
	}

	/**
	 * Static, so the instance stays reachable for the life of the process rather than being tied
	 * to any one reference.
	 */
	private static AppOpenManager appOpenManager;

	@Override
	public void onCreate() {
		super.onCreate();

		Firebase.setAndroidContext(this);
		FirebaseApp.initializeApp(this);

		initYandexMetrica(getApplicationContext(), this);

		appOpenManager = new AppOpenManager(this);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	private void initYandexMetrica(Context context, Application application) {
		YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder("YOUR_YANDEX_METRICA_API_KEY").build();
		YandexMetrica.activate(context, config);
		YandexMetrica.enableActivityAutoTracking(application);
	}

	/**
	 * Returns "" for a null context, for a null process list, or when no entry has this pid, so
	 * callers must treat "" as unknown.
	 */
	public static String getCurrentProcessName(Context context) {
		if (context == null) {
			return "";
		}
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager)context.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
		if (runningAppProcesses == null) {
			return "";
		}
		for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
			if (processInfo.pid == pid) {
				return processInfo.processName;
			}
		}
		return "";
	}
}
