/*
 * Supplies app settings, mostly ad placement lists held as JSON, by preferring values fetched from
 * Firebase Remote Config and falling back to defaults built in code. A caller first runs
 * initConfigData on the shared instance from getInstance. That call configures the Remote Config
 * client and starts one fetch-and-activate. When the fetch completes, all remote values go to
 * RemoteConfigUtil and the caller is notified through FetchInterface. The typed getters look a key
 * up in RemoteConfigUtil and, when it returns null, in a lazily built local map whose ad defaults
 * depend on SplashActivity.COUNTRY_CODE. The ad getters parse the chosen JSON with Gson into model
 * objects and return null on a parse error, and all of them except the two home custom-ad getters
 * also return null for premium users.
 */
package com.syneno.prinetro.utils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.google.gson.Gson;
import com.syneno.prinetro.activities.SplashActivity;
import com.syneno.prinetro.ads.models.AdListModel;
import com.syneno.prinetro.ads.models.BannerAdListModel;
import com.syneno.prinetro.ads.models.CustomAdModel;

import java.util.HashMap;
import java.util.Map;

/**
 * State lives in instance fields rather than statics, so callers must go through getInstance to
 * share the fetch flag, the client and the defaults map. The class declares no constructor, so
 * Java supplies a public no-argument one and a directly created object would start with its own
 * empty state.
 */
public class RemoteConfigServiceImpl {

    /**
     * Created on the first getInstance call and kept for the life of the process, so every later
     * caller sees the same fetch flag and the same cached defaults.
     */
    private static RemoteConfigServiceImpl singleton;

    /**
     * Filled on first use by getFrcLocalConfig and then reused unchanged. Its values are JSON
     * Strings, Booleans or Integers, and each typed getter casts the stored value to its own type,
     * so a key must be read with the getter matching the type stored here.
     */
    private final Map<String, Object> localConfig = new HashMap<>();

    /**
     * Null until initConfig assigns it. fetchData dereferences it, which is why initConfigData
     * calls initConfig before fetchData.
     */
    private FirebaseRemoteConfig mFrc;

    /**
     * Set to true by the completion listener once a fetch ends, whether it succeeded or failed,
     * and never cleared. From then on fetchData returns at once, so a failed fetch is not retried
     * by later initConfigData calls on this instance.
     */
    private boolean isAlreadyLoaded = false;

    /**
     * The method is synchronized on the class, so two threads making the first call together
     * cannot each create an instance and split the fetch state between them.
     */
    public synchronized static RemoteConfigServiceImpl getInstance() {
        if (singleton == null) {
            singleton = new RemoteConfigServiceImpl();
        }
        return singleton;
    }

    /**
     * Must run for fetched values to become visible: it applies the client settings, then starts
     * the fetch, and fetchInterface.onFetch is called when that fetch completes. If an earlier
     * fetch has already completed, nothing is started and onFetch is not called for this call. The
     * getters do not wait for this call, because they fall back to the local defaults whenever
     * RemoteConfigUtil returns null.
     */
    public void initConfigData(FetchInterface fetchInterface) {
        // Order matters, because fetchData uses the mFrc that initConfig assigns. Each call
        // reassigns mFrc and re-applies the settings, even when the fetch itself is then skipped.
        initConfig();

        fetchData(fetchInterface);
    }

    /**
     * Takes the Remote Config object and sets its minimum fetch interval. The Task returned by
     * setConfigSettingsAsync is not awaited, so nothing in this code orders the settings update
     * before the fetch that initConfigData starts right after.
     */
    private void initConfig() {
        // FirebaseRemoteConfig.getInstance returns the object of the default Firebase app, so
        // repeated calls assign the same shared client rather than a fresh one.
        mFrc = FirebaseRemoteConfig.getInstance();

        // With this interval, a fetch made within 3600 seconds of the last successful one is
        // answered from the client's cached values instead of the server. Lowering the number
        // makes remote changes reach the app sooner, at the cost of more fetch requests.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600) // 1 hour
                .build();

        mFrc.setConfigSettingsAsync(configSettings);
    }

    /**
     * Starts a fetch-and-activate and reports its end through fetchInterface. Both listeners
     * attach to the same Task. The completion listener runs on success and on failure, while the
     * failure listener runs only on failure, so after a failed fetch both of them run.
     */
    private void fetchData(FetchInterface fetchInterface) {
        // The early return skips the callback as well as the fetch. Two calls made before the
        // first fetch finishes both pass this check, start their own fetches, and each receive
        // onFetch.
        if (isAlreadyLoaded) {
            return;
        }

        // fetchAndActivate fetches the remote values and then makes them active in one Task.
        // Listeners added without an executor run on the main thread, so onFetch below is
        // delivered on the UI thread.
        mFrc.fetchAndActivate().addOnCompleteListener(task -> {
            // activate is called again after fetchAndActivate has already activated. Its returned
            // Task is not awaited, so getAll below reads whatever values are active at this
            // moment.
            mFrc.activate();
            // Only a successful task passes values to RemoteConfigUtil. On failure setRemoteConfig
            // is not called, and the getters answer from the local defaults for every key that
            // RemoteConfigUtil cannot supply.
            if (task.isSuccessful()) {
                // getAll returns every active key with its value as one map. RemoteConfigUtil
                // keeps that map, and the typed getters read it back key by key through
                // getRemoteConfigVal and its typed variants.
                RemoteConfigUtil.setRemoteConfig(mFrc.getAll());
            }
            // Set before the callback, so an initConfigData call made from inside onFetch already
            // sees the flag and returns instead of starting a second fetch.
            isAlreadyLoaded = true;
            // The callback carries no result. The receiver cannot tell from it whether remote
            // values were applied, and after a failure the getters simply return the local
            // defaults.
            fetchInterface.onFetch();
        }).addOnFailureListener(e -> {
            // Waiting callers are released on failure by the complete listener above, so startup
            // does not hang when the network or Firebase is unavailable.
            // Only the localized message goes to standard output. The exception is neither
            // rethrown nor passed to fetchInterface.
            System.out.println(e.getLocalizedMessage());
        });
    }

    /**
     * Builds the default banner list as JSON: a top-level data array whose entries carry clientId,
     * slot, mode and height. Only the first entry depends on the country, where a different
     * provider's clientId, slot and mode are used. The second entry is a custom ad whose text is
     * identical in both branches.
     */
    private String getDefaultBannerConfig() {
        // equalsIgnoreCase is called on the field, so a null COUNTRY_CODE throws
        // NullPointerException here. The code must therefore be set before any getter first
        // triggers getFrcLocalConfig. "RU" and "ru" both take this branch.
        if (SplashActivity.COUNTRY_CODE.equalsIgnoreCase("ru")) {
            // The custom entry's slot is an object rather than a string. It holds a package plus
            // title, image and subtitle maps keyed by the same twelve language codes. Pieces with
            // and without \n are joined into one string, and the newlines are only JSON
            // whitespace, so they do not change the parsed result.
            return "{" +
                    "   \"data\": [" +
                    "     {" +
                    "       \"clientId\": \"yandex\"," +
                    "       \"slot\": \"YANDEX_BANNER_AD_UNIT_ID\"," +
                    "       \"mode\": \"yandex\"," +
                    "       \"height\": 60" +
                    "     }," +

                    "     {\n" +
                    "      \"clientId\": \"custom\",\n" +
                    "      \"slot\": {\n" +
                    "        \"package\": \"com.photo.frames.prinetro\",\n" +
                    "        \"title\": {\n" +
                    "          \"en\": \"Install\",\n" +
                    "          \"ru\": \"Установить\",\n" +
                    "          \"es\": \"Instalar\",\n" +
                    "          \"fr\": \"Installer\",\n" +
                    "          \"pt\": \"Instalar\",\n" +
                    "          \"ro\": \"Instalați\",\n" +
                    "          \"it\": \"Installare\",\n" +
                    "          \"de\": \"Installieren\",\n" +
                    "          \"tr\": \"Yükle\",\n" +
                    "          \"hi\": \"इंस्टॉल करेंस\",\n" +
                    "          \"bn\": \"ইনস্টল করুন\",\n" +
                    "          \"id\": \"Instal\"\n" +
                    "        },\n" +
                    "        \"image\": {\n" +
                    "          \"en\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"ru\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FRU.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"es\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FES.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"fr\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FFR.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"pt\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FPT.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"ro\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FRO.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"it\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FIT.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"de\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FDE.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"tr\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FTR.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"hi\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FHI.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"bn\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FBN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"id\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FID.webp?alt=media&token=YOUR_TOKEN\"\n" +
                    "        },\n" +
                    "        \"subtitle\": {\n" +
                    "          \"en\": \"Happy Birthday Frames\",\n" +
                    "          \"ru\": \"Рамки с Днем Рождения\",\n" +
                    "          \"es\": \"Marcos de feliz cumpleaños\",\n" +
                    "          \"fr\": \"Cadres joyeux anniversaire\",\n" +
                    "          \"pt\": \"Molduras de feliz aniversário\",\n" +
                    "          \"ro\": \"Rame La Multi Ani\",\n" +
                    "          \"it\": \"Cornici di buon compleanno\",\n" +
                    "          \"de\": \"Geburtstag Fotorahmen\",\n" +
                    "          \"tr\": \"Doğum Günü Çerçeveleri\",\n" +
                    "          \"hi\": \"जन्मदिन मुबारक फ्रेम्स\",\n" +
                    "          \"bn\": \"শুভ জন্মদিন ফ্রেম\",\n" +
                    "          \"id\": \"Bingkai Ulang Tahun\"\n" +
                    "        }\n" +
                    "      },\n" +
                    "      \"mode\": \"custom\",\n" +
                    "      \"height\": 60\n" +
                    "    }" +
                    "   ]" +
                    " }";
        }

        // Branch for any other non-null country code. Its provider entry differs from the one
        // above only in clientId, slot and mode, and both entries keep height 60.
        return "{" +
                "   \"data\": [" +
                "     {" +
                "       \"clientId\": \"ad_mob\"," +
                "       \"slot\": \"ADMOB_BANNER_AD_UNIT_ID\"," +
                "       \"mode\": \"ad_mob\"," +
                "       \"height\": 60" +
                "     }," +

                "     {\n" +
                "      \"clientId\": \"custom\",\n" +
                "      \"slot\": {\n" +
                "        \"package\": \"com.photo.frames.prinetro\",\n" +
                "        \"title\": {\n" +
                "          \"en\": \"Install\",\n" +
                "          \"ru\": \"Установить\",\n" +
                "          \"es\": \"Instalar\",\n" +
                "          \"fr\": \"Installer\",\n" +
                "          \"pt\": \"Instalar\",\n" +
                "          \"ro\": \"Instalați\",\n" +
                "          \"it\": \"Installare\",\n" +
                "          \"de\": \"Installieren\",\n" +
                "          \"tr\": \"Yükle\",\n" +
                "          \"hi\": \"इंस्टॉल करेंस\",\n" +
                "          \"bn\": \"ইনস্টল করুন\",\n" +
                "          \"id\": \"Instal\"\n" +
                "        },\n" +
                "        \"image\": {\n" +
                "          \"en\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"ru\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FRU.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"es\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FES.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"fr\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FFR.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"pt\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FPT.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"ro\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FRO.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"it\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FIT.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"de\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FDE.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"tr\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FTR.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"hi\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FHI.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"bn\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FBN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"id\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FID.webp?alt=media&token=YOUR_TOKEN\"\n" +
                "        },\n" +
                "        \"subtitle\": {\n" +
                "          \"en\": \"Happy Birthday Frames\",\n" +
                "          \"ru\": \"Рамки с Днем Рождения\",\n" +
                "          \"es\": \"Marcos de feliz cumpleaños\",\n" +
                "          \"fr\": \"Cadres joyeux anniversaire\",\n" +
                "          \"pt\": \"Molduras de feliz aniversário\",\n" +
                "          \"ro\": \"Rame La Multi Ani\",\n" +
                "          \"it\": \"Cornici di buon compleanno\",\n" +
                "          \"de\": \"Geburtstag Fotorahmen\",\n" +
                "          \"tr\": \"Doğum Günü Çerçeveleri\",\n" +
                "          \"hi\": \"जन्मदिन मुबारक फ्रेम्स\",\n" +
                "          \"bn\": \"শুভ জন্মদিন ফ্রেম\",\n" +
                "          \"id\": \"Bingkai Ulang Tahun\"\n" +
                "        }\n" +
                "      },\n" +
                "      \"mode\": \"custom\",\n" +
                "      \"height\": 60\n" +
                "    }" +
                "   ]" +
                " }";
    }

    /**
     * Same shape and country switch as getDefaultBannerConfig, stored under the
     * fixed_banner_settings key. In the country branch the text is identical to
     * getDefaultBannerConfig. In the other branch it differs only in the slot string of the first
     * entry.
     */
    private String getDefaultFixedBannerConfig() {
        // Runs only when getFrcLocalConfig fills the empty map, and that result is cached.
        // Changing COUNTRY_CODE afterwards does not switch these defaults for the rest of the
        // process.
        if (SplashActivity.COUNTRY_CODE.equalsIgnoreCase("ru")) {
            return "{" +
                    "   \"data\": [" +
                    "     {" +
                    "       \"clientId\": \"yandex\"," +
                    "       \"slot\": \"YANDEX_BANNER_AD_UNIT_ID\"," +
                    "       \"mode\": \"yandex\"," +
                    "       \"height\": 60" +
                    "     }," +

                    "     {\n" +
                    "      \"clientId\": \"custom\",\n" +
                    "      \"slot\": {\n" +
                    "        \"package\": \"com.photo.frames.prinetro\",\n" +
                    "        \"title\": {\n" +
                    "          \"en\": \"Install\",\n" +
                    "          \"ru\": \"Установить\",\n" +
                    "          \"es\": \"Instalar\",\n" +
                    "          \"fr\": \"Installer\",\n" +
                    "          \"pt\": \"Instalar\",\n" +
                    "          \"ro\": \"Instalați\",\n" +
                    "          \"it\": \"Installare\",\n" +
                    "          \"de\": \"Installieren\",\n" +
                    "          \"tr\": \"Yükle\",\n" +
                    "          \"hi\": \"इंस्टॉल करेंस\",\n" +
                    "          \"bn\": \"ইনস্টল করুন\",\n" +
                    "          \"id\": \"Instal\"\n" +
                    "        },\n" +
                    "        \"image\": {\n" +
                    "          \"en\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"ru\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FRU.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"es\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FES.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"fr\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FFR.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"pt\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FPT.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"ro\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FRO.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"it\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FIT.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"de\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FDE.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"tr\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FTR.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"hi\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FHI.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"bn\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FBN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"id\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FID.webp?alt=media&token=YOUR_TOKEN\"\n" +
                    "        },\n" +
                    "        \"subtitle\": {\n" +
                    "          \"en\": \"Happy Birthday Frames\",\n" +
                    "          \"ru\": \"Рамки с Днем Рождения\",\n" +
                    "          \"es\": \"Marcos de feliz cumpleaños\",\n" +
                    "          \"fr\": \"Cadres joyeux anniversaire\",\n" +
                    "          \"pt\": \"Molduras de feliz aniversário\",\n" +
                    "          \"ro\": \"Rame La Multi Ani\",\n" +
                    "          \"it\": \"Cornici di buon compleanno\",\n" +
                    "          \"de\": \"Geburtstag Fotorahmen\",\n" +
                    "          \"tr\": \"Doğum Günü Çerçeveleri\",\n" +
                    "          \"hi\": \"जन्मदिन मुबारक फ्रेम्स\",\n" +
                    "          \"bn\": \"শুভ জন্মদিন ফ্রেম\",\n" +
                    "          \"id\": \"Bingkai Ulang Tahun\"\n" +
                    "        }\n" +
                    "      },\n" +
                    "      \"mode\": \"custom\",\n" +
                    "      \"height\": 60\n" +
                    "    }" +
                    "   ]" +
                    " }";
        }

        // The custom entry here repeats the one in the other branch and both copies in
        // getDefaultBannerConfig character for character. Editing one copy leaves the other three
        // unchanged.
        return "{" +
                "   \"data\": [" +
                "     {" +
                "       \"clientId\": \"ad_mob\"," +
                "       \"slot\": \"ADMOB_FIXED_BANNER_AD_UNIT_ID\"," +
                "       \"mode\": \"ad_mob\"," +
                "       \"height\": 60" +
                "     }," +

                "     {\n" +
                "      \"clientId\": \"custom\",\n" +
                "      \"slot\": {\n" +
                "        \"package\": \"com.photo.frames.prinetro\",\n" +
                "        \"title\": {\n" +
                "          \"en\": \"Install\",\n" +
                "          \"ru\": \"Установить\",\n" +
                "          \"es\": \"Instalar\",\n" +
                "          \"fr\": \"Installer\",\n" +
                "          \"pt\": \"Instalar\",\n" +
                "          \"ro\": \"Instalați\",\n" +
                "          \"it\": \"Installare\",\n" +
                "          \"de\": \"Installieren\",\n" +
                "          \"tr\": \"Yükle\",\n" +
                "          \"hi\": \"इंस्टॉल करेंस\",\n" +
                "          \"bn\": \"ইনস্টল করুন\",\n" +
                "          \"id\": \"Instal\"\n" +
                "        },\n" +
                "        \"image\": {\n" +
                "          \"en\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"ru\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FRU.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"es\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FES.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"fr\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FFR.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"pt\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FPT.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"ro\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FRO.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"it\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FIT.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"de\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FDE.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"tr\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FTR.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"hi\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FHI.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"bn\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FBN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"id\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fbanner%2FID.webp?alt=media&token=YOUR_TOKEN\"\n" +
                "        },\n" +
                "        \"subtitle\": {\n" +
                "          \"en\": \"Happy Birthday Frames\",\n" +
                "          \"ru\": \"Рамки с Днем Рождения\",\n" +
                "          \"es\": \"Marcos de feliz cumpleaños\",\n" +
                "          \"fr\": \"Cadres joyeux anniversaire\",\n" +
                "          \"pt\": \"Molduras de feliz aniversário\",\n" +
                "          \"ro\": \"Rame La Multi Ani\",\n" +
                "          \"it\": \"Cornici di buon compleanno\",\n" +
                "          \"de\": \"Geburtstag Fotorahmen\",\n" +
                "          \"tr\": \"Doğum Günü Çerçeveleri\",\n" +
                "          \"hi\": \"जन्मदिन मुबारक फ्रेम्स\",\n" +
                "          \"bn\": \"শুভ জন্মদিন ফ্রেম\",\n" +
                "          \"id\": \"Bingkai Ulang Tahun\"\n" +
                "        }\n" +
                "      },\n" +
                "      \"mode\": \"custom\",\n" +
                "      \"height\": 60\n" +
                "    }" +
                "   ]" +
                " }";
    }

    /**
     * Default interstitial list, later parsed into AdListModel by getInterstitialSettings. Unlike
     * the banner defaults, the entries have no height field. The custom entry's title map holds
     * the same texts as its subtitle map, and the country switch again changes only the first
     * entry.
     */
    private String getDefaultInterstitialConfig() {
        // Same null precondition and case-insensitive match as in getDefaultBannerConfig, decided
        // once when the defaults map is built.
        if (SplashActivity.COUNTRY_CODE.equalsIgnoreCase("ru")) {
            return "{" +
                    "   \"data\": [" +
                    "     {" +
                    "       \"clientId\": \"yandex\"," +
                    "       \"slot\": \"YANDEX_INTERSTITIAL_AD_UNIT_ID\"," +
                    "       \"mode\": \"yandex\"" +
                    "     }," +

                    "     {\n" +
                    "      \"clientId\": \"custom\",\n" +
                    "      \"slot\": {\n" +
                    "        \"package\": \"com.photo.frames.prinetro\",\n" +
                    "        \"title\": {\n" +
                    "          \"en\": \"Happy Birthday Frames\",\n" +
                    "          \"ru\": \"Рамки с Днем Рождения\",\n" +
                    "          \"es\": \"Marcos de feliz cumpleaños\",\n" +
                    "          \"fr\": \"Cadres joyeux anniversaire\",\n" +
                    "          \"pt\": \"Molduras de feliz aniversário\",\n" +
                    "          \"ro\": \"Rame La Multi Ani\",\n" +
                    "          \"it\": \"Cornici di buon compleanno\",\n" +
                    "          \"de\": \"Geburtstag Fotorahmen\",\n" +
                    "          \"tr\": \"Doğum Günü Çerçeveleri\",\n" +
                    "          \"hi\": \"जन्मदिन मुबारक फ्रेम्स\",\n" +
                    "          \"bn\": \"শুভ জন্মদিন ফ্রেম\",\n" +
                    "          \"id\": \"Bingkai Ulang Tahun\"\n" +
                    "        },\n" +
                    "        \"image\": {\n" +
                    "          \"en\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Finterstitial%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"ru\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Finterstitial%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"es\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Finterstitial%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"fr\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Finterstitial%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"pt\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Finterstitial%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"ro\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Finterstitial%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"it\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Finterstitial%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"de\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Finterstitial%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"tr\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Finterstitial%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"hi\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Finterstitial%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"bn\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Finterstitial%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                    "          \"id\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Finterstitial%2FEN.webp?alt=media&token=YOUR_TOKEN\"\n" +
                    "        },\n" +
                    "        \"subtitle\": {\n" +
                    "          \"en\": \"Happy Birthday Frames\",\n" +
                    "          \"ru\": \"Рамки с Днем Рождения\",\n" +
                    "          \"es\": \"Marcos de feliz cumpleaños\",\n" +
                    "          \"fr\": \"Cadres joyeux anniversaire\",\n" +
                    "          \"pt\": \"Molduras de feliz aniversário\",\n" +
                    "          \"ro\": \"Rame La Multi Ani\",\n" +
                    "          \"it\": \"Cornici di buon compleanno\",\n" +
                    "          \"de\": \"Geburtstag Fotorahmen\",\n" +
                    "          \"tr\": \"Doğum Günü Çerçeveleri\",\n" +
                    "          \"hi\": \"जन्मदिन मुबारक फ्रेम्स\",\n" +
                    "          \"bn\": \"শুভ জন্মদিন ফ্রেম\",\n" +
                    "          \"id\": \"Bingkai Ulang Tahun\"\n" +
                    "        }\n" +
                    "      },\n" +
                    "      \"mode\": \"custom\"\n" +
                    "    }" +
                    "   ]" +
                    " }";
        }

        // The non-country branch differs from the one above only in the first entry's clientId,
        // slot and mode. The custom entry is the same text in both branches.
        return "{" +
                "   \"data\": [" +
                "     {" +
                "       \"clientId\": \"ad_mob\"," +
                "       \"slot\": \"ADMOB_INTERSTITIAL_AD_UNIT_ID\"," +
                "       \"mode\": \"ad_mob\"" +
                "     }," +

                "     {\n" +
                "      \"clientId\": \"custom\",\n" +
                "      \"slot\": {\n" +
                "        \"package\": \"com.photo.frames.prinetro\",\n" +
                "        \"title\": {\n" +
                "          \"en\": \"Happy Birthday Frames\",\n" +
                "          \"ru\": \"Рамки с Днем Рождения\",\n" +
                "          \"es\": \"Marcos de feliz cumpleaños\",\n" +
                "          \"fr\": \"Cadres joyeux anniversaire\",\n" +
                "          \"pt\": \"Molduras de feliz aniversário\",\n" +
                "          \"ro\": \"Rame La Multi Ani\",\n" +
                "          \"it\": \"Cornici di buon compleanno\",\n" +
                "          \"de\": \"Geburtstag Fotorahmen\",\n" +
                "          \"tr\": \"Doğum Günü Çerçeveleri\",\n" +
                "          \"hi\": \"जन्मदिन मुबारक फ्रेम्स\",\n" +
                "          \"bn\": \"শুভ জন্মদিন ফ্রেম\",\n" +
                "          \"id\": \"Bingkai Ulang Tahun\"\n" +
                "        },\n" +
                "        \"image\": {\n" +
                "          \"en\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Finterstitial%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"ru\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Finterstitial%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"es\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Finterstitial%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"fr\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Finterstitial%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"pt\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Finterstitial%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"ro\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Finterstitial%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"it\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Finterstitial%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"de\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Finterstitial%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"tr\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Finterstitial%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"hi\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Finterstitial%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"bn\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Finterstitial%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"id\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Finterstitial%2FEN.webp?alt=media&token=YOUR_TOKEN\"\n" +
                "        },\n" +
                "        \"subtitle\": {\n" +
                "          \"en\": \"Happy Birthday Frames\",\n" +
                "          \"ru\": \"Рамки с Днем Рождения\",\n" +
                "          \"es\": \"Marcos de feliz cumpleaños\",\n" +
                "          \"fr\": \"Cadres joyeux anniversaire\",\n" +
                "          \"pt\": \"Molduras de feliz aniversário\",\n" +
                "          \"ro\": \"Rame La Multi Ani\",\n" +
                "          \"it\": \"Cornici di buon compleanno\",\n" +
                "          \"de\": \"Geburtstag Fotorahmen\",\n" +
                "          \"tr\": \"Doğum Günü Çerçeveleri\",\n" +
                "          \"hi\": \"जन्मदिन मुबारक फ्रेम्स\",\n" +
                "          \"bn\": \"শুভ জন্মদিন ফ্রেম\",\n" +
                "          \"id\": \"Bingkai Ulang Tahun\"\n" +
                "        }\n" +
                "      },\n" +
                "      \"mode\": \"custom\"\n" +
                "    }" +
                "   ]" +
                " }";
    }

    /**
     * Default rewarded list. It has two entries of one provider with different slot strings and no
     * custom entry, so it is the only ad default here without an object slot. The country switch
     * changes the provider for both entries, not only the first.
     */
    private String getDefaultRewardedConfig() {
        if (SplashActivity.COUNTRY_CODE.equalsIgnoreCase("ru")) {
            return "{" +
                    "   \"data\": [" +
                    "     {" +
                    "       \"clientId\": \"yandex\"," +
                    "       \"slot\": \"YANDEX_REWARDED_AD_UNIT_ID\"," +
                    "       \"mode\": \"yandex\"" +
                    "     }," +

                    "     {" +
                    "       \"clientId\": \"yandex\"," +
                    "       \"slot\": \"YANDEX_REWARDED_AD_UNIT_ID_2\"," +
                    "       \"mode\": \"yandex\"" +
                    "     }" +
                    "   ]" +
                    " }";
        }

        // Both entries share clientId and mode and differ only in slot, so whatever consumes
        // AdListModel sees two distinct slots from the same provider.
        return "{" +
                "   \"data\": [" +
                "     {" +
                "       \"clientId\": \"ad_mob\"," +
                "       \"slot\": \"ADMOB_REWARDED_AD_UNIT_ID\"," +
                "       \"mode\": \"ad_mob\"" +
                "     }," +

                "     {" +
                "       \"clientId\": \"ad_mob\"," +
                "       \"slot\": \"ADMOB_REWARDED_AD_UNIT_ID_2\"," +
                "       \"mode\": \"ad_mob\"" +
                "     }" +
                "   ]" +
                " }";
    }

    // Defaults used when remote config has no value for a key
    private Map<String, Object> getFrcLocalConfig() {
        // Fills the map only while it is empty. The twenty-seven entries below are built on the
        // first call from any getter and reused after that, which fixes the country-dependent JSON
        // at that moment. Every typed getter calls this method before its remote lookup.
        if (localConfig.isEmpty()) {
            // Keys must match the Remote Config parameter names exactly. A non-null remote value
            // under the same key takes precedence over the default stored here, in every getter.
            localConfig.put("banner_settings_new", getDefaultBannerConfig());
            localConfig.put("fixed_banner_settings", getDefaultFixedBannerConfig());
            localConfig.put("home_category_custom_ad", getHomeCategoryCustomAdConfig());
            localConfig.put("home_custom_ad", getHomeCustomAdConfig());
            localConfig.put("interstitial_settings_new", getDefaultInterstitialConfig());
            localConfig.put("rewarded_settings_new", getDefaultRewardedConfig());
            localConfig.put("native_banner_settings_new", getDefaultNativeConfig());
            localConfig.put("native_banner_save_settings_new", getDefaultNativeSaveConfig());
            localConfig.put("native_banner_share_settings_new", getDefaultNativeShareConfig());
            // Boolean defaults are read through allowAction. Reading one with getIntValue,
            // getDoubleValue or getStringValue throws ClassCastException at the cast, even when a
            // remote value exists, because the cast runs before the remote lookup.
            localConfig.put("enable_native_banner_new", true);
            localConfig.put("enable_camera_on_image_picker", false);
            localConfig.put("interstitial_at_unlock", false);
            // Integer literals are boxed as Integer, so these keys are read with getIntValue. No
            // entry in this map is a Double, so getDoubleValue never finds a default here and
            // throws ClassCastException for these Integer keys.
            localConfig.put("stars_go_feedback", 5);
            localConfig.put("interstitial_at_click", 2);
            localConfig.put("cache_database_local", true);
            localConfig.put("gallery_popup_type", 1);
            localConfig.put("displayed_settings_count", 1);
            localConfig.put("show_consent_admob", false);
            localConfig.put("show_home_category_custom_ad", false);
            localConfig.put("show_home_custom_ad", false);
            localConfig.put("interstitial_interval", 35);
            localConfig.put("interstitial_interval_collage_save", 60);
            localConfig.put("interstitial_interval_edit_photo_save", 60);
            localConfig.put("load_interstitial_at_start", true);
            localConfig.put("test_custom_enable", 10);
            localConfig.put("enable_fixed_banner", false);
            localConfig.put("picker_popup_columns", 30);
        }
        // Returns the field itself, so every caller works on the same map object. Anything put
        // into it would change the defaults seen by all getters.
        return localConfig;
    }


    /**
     * Resolves a boolean flag. A non-null value from RemoteConfigUtil.getRemoteConfigVal decides
     * through asBoolean; otherwise the local default is used, and a key found in neither place
     * yields false. Example: "interstitial_at_unlock" with no remote value returns false from its
     * default, and "enable_native_banner_new" returns true.
     */
    public boolean allowAction(String key) {
        // The cast runs first. A key whose default is an Integer or a String throws
        // ClassCastException here, whatever the remote value is.
        Boolean defaultVal = (Boolean) getFrcLocalConfig().get(key);
        FirebaseRemoteConfigValue remoteConfigVal = RemoteConfigUtil.getRemoteConfigVal(key);
        // Any non-null value object counts as present. The local default is consulted only when
        // RemoteConfigUtil returns null for the key.
        if (remoteConfigVal != null) {
            return remoteConfigVal.asBoolean();
        }
        // Null-safe unboxing, so an unknown key with no remote value gives false instead of
        // throwing.
        return defaultVal != null && defaultVal;
    }

    /**
     * Returns the remote Integer when RemoteConfigUtil has one, else the local default. For a key
     * found in neither place it returns null, which throws NullPointerException if the caller
     * unboxes it to int. Example: "interstitial_interval" with no remote value returns 35, and
     * with a remote value of 40 it returns 40.
     */
    public Integer getIntValue(String key) {
        // A key whose default is a Boolean or a String throws ClassCastException here, before the
        // remote value is looked at.
        Integer defaultVal = (Integer) getFrcLocalConfig().get(key);
        Integer remoteConfigIntVal = RemoteConfigUtil.getRemoteConfigIntVal(key);
        if (remoteConfigIntVal != null) {
            return remoteConfigIntVal;
        }
        return defaultVal;
    }

    /**
     * Same lookup order as getIntValue. The local map holds no Double, so the result is either the
     * remote value or null for a key absent from the map. A key mapped to an Integer, Boolean or
     * String throws ClassCastException at this first line.
     */
    public Double getDoubleValue(String key) {
        Double defaultVal = (Double) getFrcLocalConfig().get(key);
        Double remoteConfigDoubleVal = RemoteConfigUtil.getRemoteConfigDoubleVal(key);
        if (remoteConfigDoubleVal != null) {
            return remoteConfigDoubleVal;
        }
        return defaultVal;
    }

    /**
     * Source of every ad getter below. A non-null remote string takes precedence, then the local
     * JSON default. A key found in neither place returns null, and the ad getters pass that null
     * on to Gson.
     */
    public String getStringValue(String key) {
        // Boolean and Integer defaults fail this cast with ClassCastException, so only the JSON
        // keys of the map belong here.
        String defaultVal = (String) getFrcLocalConfig().get(key);
        String remoteConfigStrVal = RemoteConfigUtil.getRemoteConfigStrVal(key);
        if (remoteConfigStrVal != null) {
            return remoteConfigStrVal;
        }
        return defaultVal;
    }

    /**
     * Returns the banner list for the regular or the fixed placement. It gives null when
     * InAppServiceImpl.PREMIUM() is true or when the JSON cannot be parsed. The key is resolved
     * remote-first through getStringValue.
     */
    public BannerAdListModel getBannerSettings(boolean isFixed) {
        // The premium check comes before any lookup or parsing, so for premium users no config is
        // read at all.
        if (InAppServiceImpl.PREMIUM()) {
            return null;
        }

        // isFixed false reads "banner_settings_new" and true reads "fixed_banner_settings". Both
        // keys have local defaults built by the two banner methods above.
        String key = !isFixed ? "banner_settings_new" : "fixed_banner_settings";
        String val = getStringValue(key);
        try {
            // A new Gson is created per call. Gson returns null for a null string, so a key with
            // no remote or local value also ends as null. Malformed remote JSON throws a Gson
            // exception, which is caught below.
            return new Gson().fromJson(val, BannerAdListModel.class);
        } catch (Exception e) {
            // Every exception becomes null. Callers cannot tell a missing value from malformed
            // JSON, or from the premium case above, and must handle null.
            return null;
        }
    }

    /**
     * Parses the home category JSON with the banner list model and returns the custom ad of the
     * first entry only; any further entries are ignored. Unlike the ad settings getters, it has no
     * premium check.
     */
    public CustomAdModel getHomeCategoryCustomAd() {
        String val = getStringValue("home_category_custom_ad");

        try {
            BannerAdListModel data = new Gson().fromJson(val, BannerAdListModel.class);
            // An empty data list throws IndexOutOfBoundsException, and a null anywhere along this
            // chain throws NullPointerException. Both are caught and become null. With the local
            // default, index 0 is the single custom entry.
            return data.getBannerAdModels().get(0).getCustomAd();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same parsing as getHomeCategoryCustomAd, but for "home_custom_ad", and also without a
     * premium check. Its local default lists only three language codes, so how any other language
     * resolves is decided by CustomAdModel, not here.
     */
    public CustomAdModel getHomeCustomAd() {
        String val = getStringValue("home_custom_ad");

        try {
            BannerAdListModel data = new Gson().fromJson(val, BannerAdListModel.class);
            // Only data[0] is used. A remote value whose first entry is not a custom entry yields
            // whatever getCustomAd returns for it, and a failure anywhere in the chain yields
            // null.
            return data.getBannerAdModels().get(0).getCustomAd();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses the interstitial list into AdListModel. Premium users and parse failures get null.
     * The JSON has the same data-array shape as the banner list but is read through a different
     * model class.
     */
    public AdListModel getInterstitialSettings() {
        if (InAppServiceImpl.PREMIUM()) {
            return null;
        }

        String val = getStringValue("interstitial_settings_new");
        try {
            // A null string, whether from a key missing everywhere or otherwise, makes Gson return
            // null without reaching the catch.
            return new Gson().fromJson(val, AdListModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses the rewarded list into AdListModel. It returns null for premium users and on any
     * parse error, and its local default holds two provider entries and no custom entry.
     */
    public AdListModel getRewardedSettings() {
        if (InAppServiceImpl.PREMIUM()) {
            return null;
        }

        String val = getStringValue("rewarded_settings_new");
        try {
            return new Gson().fromJson(val, AdListModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads "native_banner_settings_new", whose local default is getDefaultNativeConfig. It
     * returns null for premium users and on any parse error, like the other AdListModel getters.
     */
    public AdListModel getNativeContentBannerSettings() {
        if (InAppServiceImpl.PREMIUM()) {
            return null;
        }

        String val = getStringValue("native_banner_settings_new");
        try {
            return new Gson().fromJson(val, AdListModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads "native_banner_share_settings_new", whose local default is
     * getDefaultNativeShareConfig. Premium users and parse failures get null.
     */
    public AdListModel getNativeShareBannerSettings() {
        if (InAppServiceImpl.PREMIUM()) {
            return null;
        }

        String val = getStringValue("native_banner_share_settings_new");
        try {
            return new Gson().fromJson(val, AdListModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads "native_banner_save_settings_new", whose local default is getDefaultNativeSaveConfig.
     * Premium users and parse failures get null.
     */
    public AdListModel getNativeSaveBannerSettings() {
        if (InAppServiceImpl.PREMIUM()) {
            return null;
        }

        String val = getStringValue("native_banner_save_settings_new");
        try {
            return new Gson().fromJson(val, AdListModel.class);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Default for "native_banner_settings_new". It does not depend on the country, unlike the
     * banner, interstitial and rewarded defaults. Its provider entry carries height 60, while the
     * save and share variants have none. In the custom entry mode comes before slot, and JSON
     * field order does not affect parsing.
     */
    private String getDefaultNativeConfig() {
        return "{" +
                "   \"data\": [" +
                "     {" +
                "       \"clientId\": \"ad_mob\"," +
                "       \"slot\": \"ADMOB_NATIVE_AD_UNIT_ID\"," +
                "       \"mode\": \"ad_mob\"," +
                "       \"height\": 60" +
                "     }," +
                "    {\n" +
                "      \"clientId\": \"custom\",\n" +
                "      \"mode\": \"custom\",\n" +
                "      \"slot\": {\n" +
                "        \"package\": \"com.photo.frames.prinetro\",\n" +
                "        \"title\": {\n" +
                "          \"en\": \"Happy Birthday Frames\",\n" +
                "          \"ru\": \"Рамки с Днем Рождения\",\n" +
                "          \"es\": \"Marcos de feliz cumpleaños\",\n" +
                "          \"fr\": \"Cadres joyeux anniversaire\",\n" +
                "          \"pt\": \"Molduras de feliz aniversário\",\n" +
                "          \"ro\": \"Rame La Multi Ani\",\n" +
                "          \"it\": \"Cornici di buon compleanno\",\n" +
                "          \"de\": \"Geburtstag Fotorahmen\",\n" +
                "          \"tr\": \"Doğum Günü Çerçeveleri\",\n" +
                "          \"hi\": \"जन्मदिन मुबारक फ्रेम्स\",\n" +
                "          \"bn\": \"শুভ জন্মদিন ফ্রেম\",\n" +
                "          \"id\": \"Bingkai Ulang Tahun\"\n" +
                "        },\n" +
                "        \"image\": {\n" +
                "          \"en\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2FGroup%209015.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"ru\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"es\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"fr\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"pt\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"ro\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"it\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"de\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"tr\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"hi\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"bn\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"id\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\"\n" +
                "        },\n" +
                "        \"subtitle\": {\n" +
                "          \"en\": \"Happy Birthday Frames\",\n" +
                "          \"ru\": \"Рамки с Днем Рождения\",\n" +
                "          \"es\": \"Marcos de feliz cumpleaños\",\n" +
                "          \"fr\": \"Cadres joyeux anniversaire\",\n" +
                "          \"pt\": \"Molduras de feliz aniversário\",\n" +
                "          \"ro\": \"Rame La Multi Ani\",\n" +
                "          \"it\": \"Cornici di buon compleanno\",\n" +
                "          \"de\": \"Geburtstag Fotorahmen\",\n" +
                "          \"tr\": \"Doğum Günü Çerçeveleri\",\n" +
                "          \"hi\": \"जन्मदिन मुबारक फ्रेम्स\",\n" +
                "          \"bn\": \"শুভ জন্মদিন ফ্রেম\",\n" +
                "          \"id\": \"Bingkai Ulang Tahun\"\n" +
                "        }\n" +
                "      }\n" +
                "    }" +
                "   ]" +
                " }";
    }

    /**
     * Default for "native_banner_save_settings_new". It parses to the same data as the share
     * default and to the same data as getDefaultNativeConfig apart from the missing height on the
     * provider entry.
     */
    private String getDefaultNativeSaveConfig() {
        return "{" +
                "   \"data\": [" +
                "     {" +
                "       \"clientId\": \"ad_mob\"," +
                "       \"slot\": \"ADMOB_NATIVE_AD_UNIT_ID\"," +
                "       \"mode\": \"ad_mob\"" +
                "     }," +
                "     {\n" +
                "      \"clientId\": \"custom\",\n" +
                "      \"mode\": \"custom\",\n" +
                "      \"slot\": {\n" +
                "        \"package\": \"com.photo.frames.prinetro\",\n" +
                "        \"title\": {\n" +
                "          \"en\": \"Happy Birthday Frames\",\n" +
                "          \"ru\": \"Рамки с Днем Рождения\",\n" +
                "          \"es\": \"Marcos de feliz cumpleaños\",\n" +
                "          \"fr\": \"Cadres joyeux anniversaire\",\n" +
                "          \"pt\": \"Molduras de feliz aniversário\",\n" +
                "          \"ro\": \"Rame La Multi Ani\",\n" +
                "          \"it\": \"Cornici di buon compleanno\",\n" +
                "          \"de\": \"Geburtstag Fotorahmen\",\n" +
                "          \"tr\": \"Doğum Günü Çerçeveleri\",\n" +
                "          \"hi\": \"जन्मदिन मुबारक फ्रेम्स\",\n" +
                "          \"bn\": \"শুভ জন্মদিন ফ্রেম\",\n" +
                "          \"id\": \"Bingkai Ulang Tahun\"\n" +
                "        },\n" +
                "        \"image\": {\n" +
                "          \"en\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2FGroup%209015.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"ru\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"es\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"fr\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"pt\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"ro\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"it\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"de\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"tr\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"hi\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"bn\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"id\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\"\n" +
                "        },\n" +
                "        \"subtitle\": {\n" +
                "          \"en\": \"Happy Birthday Frames\",\n" +
                "          \"ru\": \"Рамки с Днем Рождения\",\n" +
                "          \"es\": \"Marcos de feliz cumpleaños\",\n" +
                "          \"fr\": \"Cadres joyeux anniversaire\",\n" +
                "          \"pt\": \"Molduras de feliz aniversário\",\n" +
                "          \"ro\": \"Rame La Multi Ani\",\n" +
                "          \"it\": \"Cornici di buon compleanno\",\n" +
                "          \"de\": \"Geburtstag Fotorahmen\",\n" +
                "          \"tr\": \"Doğum Günü Çerçeveleri\",\n" +
                "          \"hi\": \"जन्मदिन मुबारक फ्रेम्स\",\n" +
                "          \"bn\": \"শুভ জন্মদিন ফ্রেম\",\n" +
                "          \"id\": \"Bingkai Ulang Tahun\"\n" +
                "        }\n" +
                "      }\n" +
                "    }" +
                "   ]" +
                " }";
    }

    /**
     * Default for "native_banner_share_settings_new". Its text matches the save default, so the
     * two placements start with identical lists until Remote Config supplies a value for either
     * key.
     */
    private String getDefaultNativeShareConfig() {
        return "{" +
                "   \"data\": [" +
                "     {" +
                "       \"clientId\": \"ad_mob\"," +
                "       \"slot\": \"ADMOB_NATIVE_AD_UNIT_ID\"," +
                "       \"mode\": \"ad_mob\"" +
                "     }," +
                "     {\n" +
                "      \"clientId\": \"custom\",\n" +
                "      \"mode\": \"custom\",\n" +
                "      \"slot\": {\n" +
                "        \"package\": \"com.photo.frames.prinetro\",\n" +
                "        \"title\": {\n" +
                "          \"en\": \"Happy Birthday Frames\",\n" +
                "          \"ru\": \"Рамки с Днем Рождения\",\n" +
                "          \"es\": \"Marcos de feliz cumpleaños\",\n" +
                "          \"fr\": \"Cadres joyeux anniversaire\",\n" +
                "          \"pt\": \"Molduras de feliz aniversário\",\n" +
                "          \"ro\": \"Rame La Multi Ani\",\n" +
                "          \"it\": \"Cornici di buon compleanno\",\n" +
                "          \"de\": \"Geburtstag Fotorahmen\",\n" +
                "          \"tr\": \"Doğum Günü Çerçeveleri\",\n" +
                "          \"hi\": \"जन्मदिन मुबारक फ्रेम्स\",\n" +
                "          \"bn\": \"শুভ জন্মদিন ফ্রেম\",\n" +
                "          \"id\": \"Bingkai Ulang Tahun\"\n" +
                "        },\n" +
                "        \"image\": {\n" +
                "          \"en\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2FGroup%209015.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"ru\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"es\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"fr\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"pt\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"ro\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"it\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"de\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"tr\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"hi\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"bn\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"id\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fnative%2Fen.webp?alt=media&token=YOUR_TOKEN\"\n" +
                "        },\n" +
                "        \"subtitle\": {\n" +
                "          \"en\": \"Happy Birthday Frames\",\n" +
                "          \"ru\": \"Рамки с Днем Рождения\",\n" +
                "          \"es\": \"Marcos de feliz cumpleaños\",\n" +
                "          \"fr\": \"Cadres joyeux anniversaire\",\n" +
                "          \"pt\": \"Molduras de feliz aniversário\",\n" +
                "          \"ro\": \"Rame La Multi Ani\",\n" +
                "          \"it\": \"Cornici di buon compleanno\",\n" +
                "          \"de\": \"Geburtstag Fotorahmen\",\n" +
                "          \"tr\": \"Doğum Günü Çerçeveleri\",\n" +
                "          \"hi\": \"जन्मदिन मुबारक फ्रेम्स\",\n" +
                "          \"bn\": \"শুভ জন্মদিন ফ্রেম\",\n" +
                "          \"id\": \"Bingkai Ulang Tahun\"\n" +
                "        }\n" +
                "      }\n" +
                "    }" +
                "   ]" +
                " }";
    }

    /**
     * Default for "home_category_custom_ad": a single custom entry with height 70, read by
     * getHomeCategoryCustomAd through data[0]. It does not depend on the country and carries the
     * same twelve language keys as the banner custom entry.
     */
    private String getHomeCategoryCustomAdConfig() {
        return "{\n" +
                "  \"data\": [\n" +
                "    {\n" +
                "      \"clientId\": \"custom\",\n" +
                "      \"slot\": {\n" +
                "        \"package\": \"com.photo.frames.prinetro\",\n" +
                "        \"title\": {\n" +
                "          \"en\": \"Happy Birthday Frames\",\n" +
                "          \"ru\": \"Рамки с Днем Рождения\",\n" +
                "          \"es\": \"Marcos de feliz cumpleaños\",\n" +
                "          \"fr\": \"Cadres joyeux anniversaire\",\n" +
                "          \"pt\": \"Molduras de feliz aniversário\",\n" +
                "          \"ro\": \"Rame La Multi Ani\",\n" +
                "          \"it\": \"Cornici di buon compleanno\",\n" +
                "          \"de\": \"Geburtstag Fotorahmen\",\n" +
                "          \"tr\": \"Doğum Günü Çerçeveleri\",\n" +
                "          \"hi\": \"जन्मदिन मुबारक फ्रेम्स\",\n" +
                "          \"bn\": \"শুভ জন্মদিন ফ্রেম\",\n" +
                "          \"id\": \"Bingkai Ulang Tahun\"\n" +
                "        },\n" +
                "        \"image\": {\n" +
                "          \"en\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fhome_category%2FEN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"ru\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fhome_category%2FRU.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"es\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fhome_category%2FES.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"fr\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fhome_category%2FFR.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"pt\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fhome_category%2FPT.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"ro\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fhome_category%2FRO.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"it\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fhome_category%2FIT.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"de\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fhome_category%2FDE.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"tr\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fhome_category%2FTR.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"hi\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fhome_category%2FHI.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"bn\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fhome_category%2FBN.webp?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"id\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/customads%2Fhome_category%2FID.webp?alt=media&token=YOUR_TOKEN\"  \n" +
                "        },\n" +
                "        \"subtitle\": {\n" +
                "          \"en\": \"Happy Birthday Frames\",\n" +
                "          \"ru\": \"Рамки с Днем Рождения\",\n" +
                "          \"es\": \"Marcos de feliz cumpleaños\",\n" +
                "          \"fr\": \"Cadres joyeux anniversaire\",\n" +
                "          \"pt\": \"Molduras de feliz aniversário\",\n" +
                "          \"ro\": \"Rame La Multi Ani\",\n" +
                "          \"it\": \"Cornici di buon compleanno\",\n" +
                "          \"de\": \"Geburtstag Fotorahmen\",\n" +
                "          \"tr\": \"Doğum Günü Çerçeveleri\",\n" +
                "          \"hi\": \"जन्मदिन मुबारक फ्रेम्स\",\n" +
                "          \"bn\": \"শুভ জন্মদিন ফ্রেম\",\n" +
                "          \"id\": \"Bingkai Ulang Tahun\"\n" +
                "        }\n" +
                "      },\n" +
                "      \"mode\": \"custom\",\n" +
                "      \"height\": 70\n" +
                "    }\n" +
                "  ]\n" +
                "}";
    }

    /**
     * Default for "home_custom_ad", read by getHomeCustomAd through data[0]. Its title, image and
     * subtitle maps hold only en, ru and es, and each title and subtitle value equals its own
     * language code.
     */
    private String getHomeCustomAdConfig() {
        return "{\n" +
                "  \"data\": [\n" +
                "    {\n" +
                "      \"clientId\": \"custom\",\n" +
                "      \"slot\": {\n" +
                "        \"package\": \"com.com.com\",\n" +
                "        \"title\": {\n" +
                "          \"en\": \"en\",\n" +
                "          \"ru\": \"ru\",\n" +
                "          \"es\": \"es\"\n" +
                "        },\n" +
                "        \"image\": {\n" +
                "          \"en\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/dev_test%2FCustom%20ads.png?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"ru\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/dev_test%2FCustom%20ads1.png?alt=media&token=YOUR_TOKEN\",\n" +
                "          \"es\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/notification_images%2F4.jpg?alt=media&token=YOUR_TOKEN\"\n" +
                "        },\n" +
                "        \"subtitle\": {\n" +
                "          \"en\": \"en\",\n" +
                "          \"ru\": \"ru\",\n" +
                "          \"es\": \"es\"\n" +
                "        }\n" +
                "      },\n" +
                "      \"mode\": \"custom\",\n" +
                "      \"height\": 70\n" +
                "    }\n" +
                "  ]\n" +
                "}";
    }

    /**
     * Callback for initConfigData. onFetch takes no arguments and is called from the completion
     * listener of the started fetch, on success and on failure alike.
     */
    public interface FetchInterface {
        void onFetch();
    }
}
