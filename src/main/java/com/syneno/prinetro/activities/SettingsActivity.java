package com.syneno.prinetro.activities;

import android.content.Intent;
import android.os.Bundle;

import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.popups.RateDialog;
import com.syneno.prinetro.popups.SharePopup;
import com.syneno.prinetro.utils.PreferenceServiceImpl;
import com.syneno.prinetro.utils.ShareType;
import com.syneno.prinetro.utils.TranslateKeys;
import com.syneno.prinetro.utils.TranslatesUtil;
import com.syneno.prinetro.utils.UIUtils;

/**
 * Language, rate us, share the app and our other apps. The language screen always comes back
 * through a new settings screen, so this one finishes when it opens it.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        findViewById(R.id.back_arrow_image_view).setOnClickListener(v -> onBackPressed());

        findViewById(R.id.language_text_view).setOnClickListener(v -> {
            startActivity(new Intent(SettingsActivity.this, LanguagesActivity.class));
            finish();
        });

        findViewById(R.id.rate_text_view).setOnClickListener(v ->
                RateDialog.newInstance(true, new PreferenceServiceImpl(this), null)
                        .show(getSupportFragmentManager(), RateDialog.TAG));

        findViewById(R.id.share_text_view).setOnClickListener(v -> {
            String text = TranslatesUtil.translate(TranslateKeys.INVITE_TEXT, this) + " " + UIUtils.getStoreLink(getPackageName());
            SharePopup.newInstance(new ShareType<>(text)).show(getSupportFragmentManager(), SharePopup.TAG);
        });

        // A null share type makes the popup list our other apps.
        findViewById(R.id.more_apps_text_view).setOnClickListener(v ->
                SharePopup.newInstance(null).show(getSupportFragmentManager(), SharePopup.TAG));

        setupBanner();
    }
}
