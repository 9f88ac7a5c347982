/*
 * Gives every subclass activity two shared behaviours. Its context is rebuilt with the app
 * language from TranslatesUtil before it attaches, and it can load or hide a banner ad in the
 * layout's banner_frame. Subclasses call setupBanner after setContentView, because the frame is
 * looked up in the inflated layout.
 */
package com.syneno.prinetro.activities;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.ads.AdsServiceImpl;
import com.syneno.prinetro.ads.LoadingAdCallback;
import com.syneno.prinetro.utils.TranslatesUtil;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    private FrameLayout bannerLayout;

    @Override
    protected void attachBaseContext(Context base) {
        final String selectedLanguage = TranslatesUtil.getAppLang();
        Locale locale = new Locale(selectedLanguage);
        // Setting the process default as well keeps Locale.getDefault() formatting in step with
        // the UI language.
        Locale.setDefault(locale);

        Configuration config = base.getResources().getConfiguration();
        // The layout direction follows the locale, so right-to-left languages mirror the layout.
        config.setLayoutDirection(locale);
        config.setLocale(locale);
        // createConfigurationContext returns a new context whose resources resolve for this
        // locale, and that context replaces base before it is handed to super.
        base = base.createConfigurationContext(config);

        super.attachBaseContext(new ContextWrapper(base));
    }

    protected void setupBanner(){
        bannerLayout = findViewById(R.id.banner_frame);
        setupBannerBySlot(0);
    }

    /**
     * Looks the frame up itself, so it works even if setupBanner was never called.
     */
    protected void hideBannerView(){
        if(bannerLayout == null){
            bannerLayout = findViewById(R.id.banner_frame);
        }
        bannerLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing when the layout has no banner_frame. Every callback handler is empty, so load
     * success or failure is not acted on here.
     */
    private void setupBannerBySlot(int adIndex) {
        if (bannerLayout != null) {
            AdsServiceImpl.getInstance().loadBanner(this, bannerLayout, adIndex, new LoadingAdCallback() {
                @Override
                public void onInterstitialLoad() {

                }

                @Override
                public void onNativeLoadSuccess() {

                }

                @Override
                public void onBannerLoadSuccess() {

                }

                @Override
                public void onInterstitialDismiss() {

                }

                @Override
                public void onNativeOpenLoad() {

                }

                @Override
                public void onInterstitialShow() {

                }

                @Override
                public void onBannerFailToLoad() {

                }

                @Override
                public void onFailToLoadInterstitial() {

                }

                @Override
                public void onFailToLoadRewarded() {

                }

                @Override
                public void onNativeFailToLoad() {

                }
            });
        }
    }
}
