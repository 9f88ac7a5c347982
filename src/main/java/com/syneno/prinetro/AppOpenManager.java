/*
 * Keeps at most one loaded app-open ad and shows it over the visible activity each time the
 * process comes back to the foreground. The constructor registers for both per-activity callbacks
 * and the process lifecycle. Activity callbacks keep currentActivity up to date, and each process
 * start runs showAdIfAvailable. That method either shows the held ad or, when none is held or the
 * top screen is the splash, starts a load through fetchAd. Ending a show, by dismissal or by
 * failure, clears isShowingAd and loads the next ad. Premium users never load or see one.
 */
package com.syneno.prinetro;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.activities.SplashActivity;
import com.syneno.prinetro.utils.InAppServiceImpl;
import com.syneno.prinetro.utils.LogServiceImpl;

/**
 * Shows an app-open ad when the app comes back to the foreground. ProcessLifecycleOwner calls
 * onStart through the generated AppOpenManager_LifecycleAdapter.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Used as the context for ad loads and for reading the ad unit id.
     */
    private final Application application;
    /**
     * The ad ready to show; null while none has loaded and again from the moment one is taken for
     * showing.
     */
    private AppOpenAd appOpenAd;
    /**
     * True from the load call until either load callback, so repeated fetchAd calls issue at most
     * one request.
     */
    private boolean isLoadingAd;
    /**
     * True from show until dismissal or a failed show; while set, further foreground starts do
     * nothing.
     */
    private boolean isShowingAd;
    /**
     * Last started or resumed activity, which the ad is shown over.
     */
    private Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        // Initialised before any PREMIUM() check in this class can run.
        InAppServiceImpl.init(application);
        application.registerActivityLifecycleCallbacks(this);
        // Registers this observer so onStart runs when the process as a whole moves to the
        // foreground, not once per activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }

    private void fetchAd() {
        // The early return also covers an ad that is already held, so a call after a successful
        // load is a no-op.
        if (isLoadingAd || appOpenAd != null || InAppServiceImpl.PREMIUM()) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(application, application.getString(R.string.Admob_AppOpen), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // appOpenAd stays null, so the next foreground start tries the load again.
                        isLoadingAd = false;
                    }
                });
    }

    /**
     * Not for premium users, and not over the splash, which leads to home by itself.
     */
    private void showAdIfAvailable() {
        if (isShowingAd || InAppServiceImpl.PREMIUM()) {
            return;
        }
        // With no ad or no activity to show over, this only starts a load; if an ad is already
        // held, fetchAd returns at once.
        if (appOpenAd == null || currentActivity == null || currentActivity instanceof SplashActivity) {
            fetchAd();
            return;
        }
        // Kept in a local because the field is cleared before show.
        AppOpenAd ad = appOpenAd;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                LogServiceImpl.logToYandex("app_open_show");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                isShowingAd = false;
                fetchAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                isShowingAd = false;
                fetchAd();
            }
        });
        // Clearing before show means one ad is shown at most once and lets fetchAd load a
        // replacement after the show ends.
        appOpenAd = null;
        isShowingAd = true;
        ad.show(currentActivity);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Only the current activity is forgotten; destroying an activity in the back stack keeps
        // the reference to the visible one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
