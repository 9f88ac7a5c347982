package com.syneno.prinetro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;

import com.syneno.prinetro.TestState;
import com.syneno.prinetro.activities.SplashActivity;
import com.syneno.prinetro.ads.models.AdModel;
import com.syneno.prinetro.ads.models.BannerAdModel;
import com.syneno.prinetro.ads.models.CustomAdModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigServiceImplTest {

    @Before
    public void setUp() throws Exception {
        TestState.fresh(Collections.singletonMap("interstitial_interval", "20"));
    }

    @After
    public void tearDown() {
        SplashActivity.COUNTRY_CODE = "";
    }

    @Test
    public void initConfigDataActivatesTheValuesAndCallsBack() {
        RemoteConfigUtil.setRemoteConfig(new HashMap<>());
        int[] calls = {0};
        RemoteConfigServiceImpl config = RemoteConfigServiceImpl.getInstance();
        config.initConfigData(() -> calls[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls[0]);
        assertEquals(20, (int) config.getIntValue("interstitial_interval"));
        assertEquals(60, (int) config.getIntValue("interstitial_interval_collage_save"));
    }

    @Test
    public void initConfigDataCallsBackOnceWhenTheFetchFailsOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int[] calls = {0};
        RemoteConfigServiceImpl.getInstance().initConfigData(() -> calls[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls[0]);
    }

    private static String firstMode(String countryCode) {
        SplashActivity.COUNTRY_CODE = countryCode;
        RemoteConfigServiceImpl config = new RemoteConfigServiceImpl();
        String mode = config.getBannerSettings(false).getBannerAdModels().get(0).getMode();
        assertEquals(mode, config.getBannerSettings(true).getBannerAdModels().get(0).getMode());
        assertEquals(mode, config.getInterstitialSettings().getAdModels().get(0).getMode());
        assertEquals(mode, config.getRewardedSettings().getAdModels().get(0).getMode());
        assertEquals("ad_mob", config.getNativeContentBannerSettings().getAdModels().get(0).getMode());
        assertEquals("ad_mob", config.getNativeSaveBannerSettings().getAdModels().get(0).getMode());
        assertEquals("ad_mob", config.getNativeShareBannerSettings().getAdModels().get(0).getMode());
        return mode;
    }

    @Test
    public void defaultAdListsPutYandexFirstForRussiaAndAdMobElsewhere() {
        assertEquals("yandex", firstMode("ru"));
        assertEquals("ad_mob", firstMode("us"));
    }

    @Test
    public void premiumUsersGetNoAdLists() {
        new PreferenceServiceImpl(RuntimeEnvironment.getApplication()).setAppPurchased("token");
        InAppServiceImpl.init(RuntimeEnvironment.getApplication());
        RemoteConfigServiceImpl config = new RemoteConfigServiceImpl();
        assertNull(config.getBannerSettings(false));
        assertNull(config.getInterstitialSettings());
        assertNull(config.getNativeContentBannerSettings());
    }

    @Test
    public void slotIsTextForNetworksAndACustomAdForObjects() {
        List<? extends AdModel> models = new RemoteConfigServiceImpl().getBannerSettings(false).getBannerAdModels();
        assertEquals("ADMOB_BANNER_AD_UNIT_ID", models.get(0).getSlot());
        assertNull(models.get(0).getCustomAd());

        AdModel custom = models.get(1);
        assertTrue(StringUtil.isNotNullOrEmpty(custom.getSlot()));
        CustomAdModel ad = custom.getCustomAd();
        assertEquals("Install", ad.getTitle());
        assertEquals("Happy Birthday Frames", ad.getSubtitle());
    }

    @Test
    public void bannerEntriesKeepTheirSlotAndMissingHeightThroughAParcel() throws Exception {
        TestState.fresh(Collections.singletonMap("banner_settings_new", "{\"data\": [{\"clientId\": \"ad_mob\", \"slot\": \"UNIT\", \"mode\": \"ad_mob\"},"
                + " {\"clientId\": \"custom\", \"mode\": \"custom\", \"slot\": {\"package\": \"p\", \"link\": \"l\","
                + " \"title\": {\"en\": \"Install\"}, \"subtitle\": {\"en\": \"Frames\"}, \"image\": {\"en\": \"i\"}}}]}"));
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(new RemoteConfigServiceImpl().getBannerSettings(false).getBannerAdModels());
        parcel.setDataPosition(0);
        List<BannerAdModel> models = parcel.createTypedArrayList(BannerAdModel.CREATOR);
        assertEquals("UNIT", models.get(0).getSlot());
        assertNull(models.get(1).getHeight());
        assertEquals("Install", models.get(1).getCustomAd().getTitle());
        assertEquals("l", models.get(1).getCustomAd().getLink());
    }
}
