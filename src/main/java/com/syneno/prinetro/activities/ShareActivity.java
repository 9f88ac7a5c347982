/*
 * Displays an image given as a content Uri and offers a share chooser or a way back home. The
 * handoff runs through static fields: the caller sets shareType, and analyticTag alongside it,
 * before starting this screen. onCreate finishes at once when shareType is missing or holds
 * anything other than a Uri. A native banner is requested below the image, advancing to the next
 * index after each failed load.
 */
package com.syneno.prinetro.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.activities.main.MainActivity;
import com.syneno.prinetro.ads.AdsServiceImpl;
import com.syneno.prinetro.ads.LoadingAdCallback;
import com.syneno.prinetro.ads.NativeAdPage;
import com.syneno.prinetro.utils.ShareType;

/**
 * Shows the image the editor saved and sends it on. The editor hands the image over in
 * shareType (a content Uri) before it starts this screen.
 */
public class ShareActivity extends BaseActivity {

    /**
     * Raw type so any data can be stored; only Uri data is accepted.
     */
    public static ShareType shareType;
    public static String analyticTag = "";

    private Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing before setContentView means no views are touched when there is nothing to
        // show.
        if (shareType == null || !(shareType.getData() instanceof Uri)) {
            finish();
            return;
        }
        uri = (Uri) shareType.getData();
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.share_imageView)).setImageURI(uri);
        findViewById(R.id.share).setOnClickListener(view -> shareImage());
        findViewById(R.id.home_ll).setOnClickListener(view -> openHome());
        setupNativeBanner(0);
    }

    private void shareImage() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A generic image type lets any app that accepts images appear in the chooser.
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app read access to the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share_app)));
    }

    private void openHome() {
        Intent intent = new Intent(this, MainActivity.class);
        // Brings an existing home screen to the front and closes the screens above it, instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private void setupNativeBanner(int adIndex) {
        FrameLayout frame = findViewById(R.id.native_banner_frame);
        // adIndex selects which entry of the ad service's list is tried; the first call passes 0.
        AdsServiceImpl.getInstance().setupNativeBannerAd(NativeAdPage.SHARE, this, frame, adIndex, false, new LoadingAdCallback() {
            @Override
            public void onNativeFailToLoad() {
                // Each failure retries with the next entry of the list.
                setupNativeBanner(adIndex + 1);
            }

            @Override
            public void onNativeLoadSuccess() {
            }

            @Override
            public void onNativeOpenLoad() {
            }

            @Override
            public void onBannerLoadSuccess() {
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
            public void onInterstitialLoad() {
            }

            @Override
            public void onInterstitialDismiss() {
            }

            @Override
            public void onInterstitialShow() {
            }
        });
    }
}
