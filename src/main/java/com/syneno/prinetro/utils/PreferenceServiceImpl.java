/*
 * Implements PreferenceService over one private SharedPreferences file named by FRAME_APP_KEY.
 * Every value goes through small typed helpers whose reads default to "", 0 or 0L, so a key never
 * written reads as empty, zero or the epoch. Boolean flags are stored as strings: a flag is set
 * when its key holds a marker string, usually the key's own name, and cleared by writing "".
 * Counters are raised by reading the current value and writing back one more.
 */
package com.syneno.prinetro.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syneno.prinetro.models.Language;

import java.util.Date;

public class PreferenceServiceImpl implements PreferenceService{

    public static final String FRAME_APP_KEY = "frameKey";
    private final static String LAST_UPDATE_KEY = "LAST_UPDATE_KEY";
    private final static String LAST_RATE_OPEN_KEY = "LAST_RATE_OPEN_KEY";
    private final static String FIRST_OPEN = "FIRST_OPEN";
    private final static String APP_SETTINGS_LANG_KEY = "APP_SETTINGS_LANG";
    private final static String APP_PREMIUM_KEY = "APP_PREMIUM_LANG";
    private final static String UPDATE_LATER_KEY = "UPDATE_LATER_KEY";
    private final static String SEND_FRAMES_KEY = "SEND_FRAMES_KEY";
    private final static int clickedFramesCount = 0;
    private final static int clickedFramesCountAd = 0;
    private final static String OPEN_COUNT = "OPEN_COUNT";
    private final static String APP_ENTRANCE_KEY = "APP_ENTRANCE_KEY";
    private final static String WAS_OPEN = "WAS_OPEN";
    private final static String IN_APP_WAS_OPEN = "IN_APP_WAS_OPEN";
    private final static String YANDEX_PROFILE_ID_KEY = "YANDEX_PROFILE_ID_KEY";

    private final static String GOOGLE_CONSENT_LOADED = "GOOGLE_CONSENT_LOADED";

    /**
     * Held for the object's lifetime. If it is null, the setters do nothing, while the getters
     * dereference it and throw NullPointerException.
     */
    private final Context mContext;

    public PreferenceServiceImpl(Context context) {
        this.mContext = context;
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(FRAME_APP_KEY, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getPreferencesEditor() {
        return getPreferences().edit();
    }

    /**
     * commit writes synchronously on the calling thread, as do setInt and setLong below.
     */
    private void setString(String key, String value) {
        if (mContext != null) {
            SharedPreferences.Editor editor = getPreferencesEditor();
            editor.putString(key, value);
            editor.commit();
        }
    }

    private void setInt(String key, int value) {
        if (mContext != null) {
            SharedPreferences.Editor editor = getPreferencesEditor();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    private void setLong(String key, long value) {
        if (mContext != null) {
            SharedPreferences.Editor editor = getPreferencesEditor();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    private String getString(String key) {
        return getPreferences().getString(key, "");
    }

    private int getInt(String key) {
        return getPreferences().getInt(key, 0);
    }

    private long getLong(String key) {
        return getPreferences().getLong(key, 0);
    }

    @Override
    public String getAppSettingsLang() {
        String val = getString(APP_SETTINGS_LANG_KEY);
        // A missing key already reads as "", so the result is the stored string or "".
        return val.isEmpty() ? "" : val;
    }

    @Override
    public void setAppSettingsLang(Language value) {
        // Stores only the language's key, so value must not be null.
        setString(APP_SETTINGS_LANG_KEY, value.getLangKey());
    }

    @Override
    public void setAppSettingsLang(String value) {
        setString(APP_SETTINGS_LANG_KEY, value);
    }

    @Override
    public Boolean getAppPurchased() {
        // Any non-empty stored string counts as purchased; passing "" or null to setAppPurchased
        // makes this false.
        return !getString(APP_PREMIUM_KEY).isEmpty();
    }

    @Override
    public void setAppPurchased(String value) {
        setString(APP_PREMIUM_KEY, value);
    }

    @Override
    public int getAppEntrance() {
        return getInt(APP_ENTRANCE_KEY);
    }

    @Override
    public void setAppEntrance(int value) {
        setInt(APP_ENTRANCE_KEY, value);
    }

    @Override
    public Date getLastDateOpenRate() {
        // A missing value reads as 0, giving a Date at the epoch, so the last rate prompt appears
        // long past.
        return new Date(getLong(LAST_RATE_OPEN_KEY));
    }

    @Override
    public void setLastDateOpenRate(Date value) {
        setLong(LAST_RATE_OPEN_KEY, value.getTime());
    }

    @Override
    public long getLastDateOpenUpdate() {
        return getLong(LAST_UPDATE_KEY);
    }

    @Override
    public void setLastDateOpenUpdate(long value) {
        setLong(LAST_UPDATE_KEY, value);
    }

    @Override
    public void setUpdateLaterCount() {
        // Read-then-write increment: a stored 2 becomes 3, and each call commits on its own.
        setInt(UPDATE_LATER_KEY, getUpdateLaterCount() + 1);
    }

    @Override
    public int getUpdateLaterCount() {
        return getInt(UPDATE_LATER_KEY);
    }

    @Override
    public int getSendFrames() {
        return getInt(SEND_FRAMES_KEY);
    }

    @Override
    public void setSendFrames() {
        setInt(SEND_FRAMES_KEY, getSendFrames() + 1);
    }

    @Override
    public boolean getFirstOpen() {
        // True until setFirstOpen stores a non-empty marker, after which it stays false.
        return getString(FIRST_OPEN).isEmpty();
    }

    @Override
    public void setFirstOpen() {
        setString(FIRST_OPEN, FIRST_OPEN);
    }

    @Override
    public void setOpenRateCount() {
        setInt(OPEN_COUNT, getOpenRateCount() + 1);
    }

    @Override
    public int getOpenRateCount() {
        return getInt(OPEN_COUNT);
    }

    @Override
    public String getYandexProfileId() {
        return getString(YANDEX_PROFILE_ID_KEY);
    }

    @Override
    public void setYandexProfileId(String value) {
        setString(YANDEX_PROFILE_ID_KEY, value);
    }

    @Override
    public boolean appWasRated() {
        // True only when the stored string equals the marker; setAppWasRated(false) writes "",
        // which reads back as false.
        return getString(WAS_OPEN).equals(WAS_OPEN);
    }

    @Override
    public void setAppWasRated(boolean appWasRated) {
        setString(WAS_OPEN, appWasRated ? WAS_OPEN : "");
    }

    @Override
    public boolean inAppWasRated() {
        return getString(IN_APP_WAS_OPEN).equals(IN_APP_WAS_OPEN);
    }

    @Override
    public void setInAppWasRated(boolean inAppWasRated) {
        setString(IN_APP_WAS_OPEN, inAppWasRated ? IN_APP_WAS_OPEN : "");
    }

    @Override
    public void setIsConsentLoaded() {
        setString(GOOGLE_CONSENT_LOADED, GOOGLE_CONSENT_LOADED);
    }

    @Override
    public boolean isConsentLoaded() {
        return getString(GOOGLE_CONSENT_LOADED).equals(GOOGLE_CONSENT_LOADED);
    }

    @Override
    public boolean shouldLoadInterstitialAtClick(int value) {
        // Returns false for every value.
        return false;
    }

    @Override
    public boolean shouldShowInterstitialAtClick(int value) {
        // True for 0 or any negative count: 0 gives true, 1 gives false.
        return (value <= 0);
    }
}
