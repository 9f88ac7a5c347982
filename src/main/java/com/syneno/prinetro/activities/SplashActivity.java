package com.syneno.prinetro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.activities.main.MainActivity;
import com.syneno.prinetro.ads.AdsServiceImpl;
import com.syneno.prinetro.ads.LoadingAdCallback;
import com.syneno.prinetro.utils.InAppServiceImpl;
import com.syneno.prinetro.utils.RemoteConfigServiceImpl;
import com.syneno.prinetro.utils.SetupInterstitialAdUtil;
import com.syneno.prinetro.utils.TranslatesUtil;

/**
 * Launcher screen: sets the country code and the app language, starts remote config and the ad
 * networks, then opens home once.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Read by the remote config defaults; set before the first config read.
     */
    public static String COUNTRY_CODE = "";

    /**
     * Remote config calls back only on its first fetch in a process, so home also opens after
     * this wait.
     */
    private static final long MAX_WAIT_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean mainOpened = false;

    /**
     * The stored language is applied before BaseActivity sets the locale from it, so the OS
     * language is still the default when no language is stored.
     */
    @Override
    protected void attachBaseContext(Context base) {
        TranslatesUtil.setupAppLanguage(base);
        super.attachBaseContext(base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        InAppServiceImpl.init(this);
        COUNTRY_CODE = SetupInterstitialAdUtil.getCountryCode(this);

        AdsServiceImpl.getInstance().initAds(this);
        RemoteConfigServiceImpl.getInstance().initConfigData(() -> {
            if (RemoteConfigServiceImpl.getInstance().allowAction("load_interstitial_at_start")) {
                loadInterstitial(0);
            }
            openMain();
        });
        handler.postDelayed(this::openMain, MAX_WAIT_MS);
    }

    private void openMain() {
        if (mainOpened || isFinishing()) {
            return;
        }
        mainOpened = true;
        handler.removeCallbacksAndMessages(null);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Walks the interstitial list: each failure tries the next entry.
     */
    private void loadInterstitial(int attempt) {
        AdsServiceImpl.getInstance().loadInterstitial(this, attempt, new LoadingAdCallback() {
            @Override
            public void onInterstitialLoad() {
            }

            @Override
            public void onFailToLoadInterstitial() {
                loadInterstitial(attempt + 1);
            }

            @Override
            public void onInterstitialShow() {
            }

            @Override
            public void onInterstitialDismiss() {
            }

            @Override
            public void onFailToLoadRewarded() {
            }

            @Override
            public void onBannerLoadSuccess() {
            }

            @Override
            public void onBannerFailToLoad() {
            }

            @Override
            public void onNativeLoadSuccess() {
            }

            @Override
            public void onNativeFailToLoad() {
            }

            @Override
            public void onNativeOpenLoad() {
            }
        });
    }
}
