/*
 * Restores the process-wide statics in a set order. The language is set first. Then the remote
 * config singleton is dropped, new defaults are set and copied into RemoteConfigUtil. After that,
 * every per-provider ad cache and load flag is cleared and the three cool-down flags are set to
 * ready. Last, the process lifecycle is rewound and its initializer run again, and the
 * FileProvider roots are dropped. Callers must call fresh before they build any activity, so that
 * the activity reads this state.
 */
package com.syneno.prinetro;

import android.content.Context;

import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.syneno.prinetro.ads.AdsServiceImpl;
import com.syneno.prinetro.ads.AdsUtil;
import com.syneno.prinetro.ads.NetworksType;
import com.syneno.prinetro.models.Language;
import com.syneno.prinetro.utils.RemoteConfigServiceImpl;
import com.syneno.prinetro.utils.RemoteConfigUtil;
import com.syneno.prinetro.utils.TranslatesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The app keeps its state in statics, which live on from test to test: this puts them back as a
 * new process has them, with the given remote config values.
 */
public final class TestState {

    public static void fresh(Map<String, Object> remoteValues) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Choosing an "en" Language and then applying it starts every test in English.
        TranslatesUtil.setupAppLanguage(context, new Language(0, "", "", "en"));
        TranslatesUtil.setupAppLanguage(context);
        // Dropping the singleton makes the next getInstance build a new one from the defaults set
        // below, not keep a cached config.
        Field singleton = RemoteConfigServiceImpl.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(remoteValues);
        // Copies all current values, with the defaults just set, into RemoteConfigUtil.
        RemoteConfigUtil.setRemoteConfig(FirebaseRemoteConfig.getInstance().getAll());
        // Clears the loaded ad and the load-running flag of every ad kind for both networks, so no
        // load looks to be in progress.
        for (String provider : new String[]{NetworksType.AD_MOB, NetworksType.YANDEX}) {
            AdsUtil.setInterstitialAd(provider, null);
            AdsUtil.setInterstitialLoadRunning(provider, false);
            AdsUtil.setRewardedAd(provider, null);
            AdsUtil.setRewardedLoadRunning(provider, false);
            AdsUtil.setNativeAd(provider, null);
            AdsUtil.setNativeLoadRunning(provider, false);
        }
        AdsUtil.setCurrentInterstitialProvider("");
        AdsUtil.setCurrentNativeProvider("");
        // True means no cool-down is running.
        AdsServiceImpl.isReadyCommonCounter = true;
        AdsServiceImpl.isReadyCollageSave = true;
        AdsServiceImpl.isReadyEditPhotoSave = true;
        // The process lifecycle as before its first activity started; Robolectric starts no
        // provider of the manifest by itself.
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
        // Zero counters and true sent flags match the state before any activity started, so the
        // next activity start dispatches ON_START and ON_RESUME again.
        for (String counter : new String[]{"mStartedCounter", "mResumedCounter"}) {
            Field field = ProcessLifecycleOwner.class.getDeclaredField(counter);
            field.setAccessible(true);
            field.setInt(ProcessLifecycleOwner.get(), 0);
        }
        for (String sent : new String[]{"mPauseSent", "mStopSent"}) {
            Field field = ProcessLifecycleOwner.class.getDeclaredField(sent);
            field.setAccessible(true);
            field.setBoolean(ProcessLifecycleOwner.get(), true);
        }
        // Runs the initializer again so the process lifecycle watches this test's application.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // FileProvider keeps the roots of the first test that asks, whose folders are gone after it.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * With an empty map, only the app's own defaults apply.
     */
    public static void fresh() throws Exception {
        fresh(new HashMap<>());
    }
}
