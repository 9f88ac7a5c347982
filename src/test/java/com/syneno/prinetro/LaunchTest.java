/*
 * Tests the launch path. The manifest's launcher intent names SplashActivity. The splash reads the
 * SIM country before the config defaults are first used, and then opens MainActivity once. This
 * holds both on a first launch and when the remote config was fetched before the splash. Each test
 * starts from TestState.fresh().
 */
package com.syneno.prinetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.syneno.prinetro.activities.SplashActivity;
import com.syneno.prinetro.activities.main.MainActivity;
import com.syneno.prinetro.utils.RemoteConfigServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        TestState.fresh();
    }

    @Test
    public void launcherStartsSplashWhichOpensHomeOnce() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppCheck);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        // The SIM reports upper-case "RU", and the assert below expects the lower-case "ru".
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("RU");
        // Clears the static so the assert sees only what this splash set, not a value left by
        // another test.
        SplashActivity.COUNTRY_CODE = "";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The country code was set before the config defaults were first read.
        assertEquals("ru", SplashActivity.COUNTRY_CODE);
        // With the country set to ru, the first banner network in the defaults is expected to be
        // yandex.
        assertEquals("yandex", RemoteConfigServiceImpl.getInstance().getBannerSettings(false).getBannerAdModels().get(0).getMode());

        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Five more seconds start nothing else, so a second delayed navigation to home would show
        // up here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashOpensHomeWhenConfigWasFetchedBefore() {
        // Fetching first with an empty callback lets the splash find the config already there.
        RemoteConfigServiceImpl.getInstance().initConfigData(() -> {
        });
        shadowOf(Looper.getMainLooper()).idle();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so null here proves home was
        // started only once.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
