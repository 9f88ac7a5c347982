/*
 * Tracks three interstitial cooldowns (general, collage save and photo-edit save) by driving
 * static flags held on AdsServiceImpl. Each start method reads an interval in seconds from remote
 * config, clears its flag, and runs an Android CountDownTimer whose finish sets the flag back to
 * true. The query methods only read the flags. Because the flags start true, the first check
 * passes before any timer has run.
 */
package com.syneno.prinetro.ads;

import android.os.CountDownTimer;

import com.syneno.prinetro.utils.RemoteConfigServiceImpl;

public class AdServiceHelperImpl {
    private final RemoteConfigServiceImpl remoteConfigService;
    /**
     * Lazily filled by getInstance; instances made through the public constructor still share the
     * same static flags.
     */
    private static AdServiceHelperImpl singleton;

    public AdServiceHelperImpl(RemoteConfigServiceImpl remoteConfigService) {
        this.remoteConfigService = remoteConfigService;
    }

    public static synchronized AdServiceHelperImpl getInstance() {
        if (singleton == null) {
            singleton = new AdServiceHelperImpl(RemoteConfigServiceImpl.getInstance());
        }
        return singleton;
    }

    public boolean timerIsReadyToShowInterstitial() {
        return AdsServiceImpl.isReadyCommonCounter;
    }

    public boolean timerCollageIsReadyToShowInterstitial() {
        return AdsServiceImpl.isReadyCollageSave;
    }

    public boolean timerEditPhotoIsReadyToShowInterstitial() {
        return AdsServiceImpl.isReadyEditPhotoSave;
    }

    public void startCountdownTimer() {
        // The interval is in seconds: 30 becomes 30 * 1000L = 30000 ms, with the long literal
        // keeping the product in long.
        int delay = remoteConfigService.getIntValue("interstitial_interval");
        // Cleared before the timer starts so any readiness check until onFinish fails.
        AdsServiceImpl.isReadyCommonCounter = false;
        //starting the countdown timer
        new CountDownTimer(delay * 1000L, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                AdsServiceImpl.isReadyCommonCounter = true;
            }
        }.start();
    }

    public void startCountdownTimerCollageSave() {
        int delay = remoteConfigService.getIntValue("interstitial_interval_collage_save");
        AdsServiceImpl.isReadyCollageSave = false;
        //starting the countdown timer
        new CountDownTimer(delay * 1000L, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                AdsServiceImpl.isReadyCollageSave = true;
            }
        }.start();
    }

    public void startCounterForEditPhotoInterstitial() {
        int delay = remoteConfigService.getIntValue("interstitial_interval_edit_photo_save");
        AdsServiceImpl.isReadyEditPhotoSave = false;
        //starting the countdown timer
        new CountDownTimer(delay * 1000L, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                AdsServiceImpl.isReadyEditPhotoSave = true;
            }
        }.start();
    }
}
