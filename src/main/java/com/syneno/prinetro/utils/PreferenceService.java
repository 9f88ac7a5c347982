/*
 * Declares the app's persisted settings and counters: timestamps for update and rate prompts,
 * counters, one-time flags, purchase state, language, a profile ID and a consent flag. Setters
 * with no parameter, such as setUpdateLaterCount, change the value by themselves. In
 * PreferenceServiceImpl they add one to a counter or store a fixed marker.
 */
package com.syneno.prinetro.utils;

import com.syneno.prinetro.models.Language;

import java.util.Date;

public interface PreferenceService {
    void setLastDateOpenUpdate(long value);
    long getLastDateOpenUpdate();


    void setLastDateOpenRate(Date value);
    Date getLastDateOpenRate();


    void setUpdateLaterCount();
    int getUpdateLaterCount();


    int getSendFrames();
    void setSendFrames();

    boolean shouldLoadInterstitialAtClick(int i);
    boolean shouldShowInterstitialAtClick(int i);


    boolean getFirstOpen();
    void setFirstOpen();


    void setOpenRateCount();
    int getOpenRateCount();


    void setAppEntrance(int value);
    int getAppEntrance();


    boolean appWasRated();
    void setAppWasRated(boolean appWasRated);

    boolean inAppWasRated();
    void setInAppWasRated(boolean inAppWasRated);

    Boolean getAppPurchased();
    void setAppPurchased(String purchased);


    String getAppSettingsLang();
    void setAppSettingsLang(Language value);
    void setAppSettingsLang(String value);

    void setYandexProfileId(String value);
    String getYandexProfileId();

    void setIsConsentLoaded();
    boolean isConsentLoaded();

}
