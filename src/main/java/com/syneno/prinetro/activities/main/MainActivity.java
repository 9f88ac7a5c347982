/*
 * Home screen built on a three-column grid whose first row, the header, spans all columns. The
 * adapter receives this activity as its header interface, so header buttons call the onClick
 * methods here. Most of those build a CollageActivity intent with editor() and open
 * GalleryFragment with photo limits or the camera; mirror passes a MirrorActivity intent instead.
 * On first creation, the update check's callback leads to the update popup or the rate dialog, and
 * the notification permission is requested. onRestart recreates the screen when the app language
 * changed.
 */
package com.syneno.prinetro.activities.main;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.activities.BaseActivity;
import com.syneno.prinetro.activities.MirrorActivity;
import com.syneno.prinetro.activities.SettingsActivity;
import com.syneno.prinetro.adapters.CategoryItemDecoration;
import com.syneno.prinetro.adapters.HomeRecyclerAdapter;
import com.syneno.prinetro.collagelib.CollageActivity;
import com.syneno.prinetro.pointlist.HomeCollageModel;
import com.syneno.prinetro.popups.PermissionsDialog;
import com.syneno.prinetro.popups.RateDialog;
import com.syneno.prinetro.popups.UpdateManager;
import com.syneno.prinetro.popups.UpdatePopupPopup;
import com.syneno.prinetro.utils.InAppServiceImpl;
import com.syneno.prinetro.utils.NotificationsDialogPreferencesUtil;
import com.syneno.prinetro.utils.PermissionUtil;
import com.syneno.prinetro.utils.PreferenceService;
import com.syneno.prinetro.utils.PreferenceServiceImpl;
import com.syneno.prinetro.utils.RemoteConfigServiceImpl;
import com.syneno.prinetro.utils.TranslatesUtil;

/**
 * Home screen: a header with the main actions over a grid of collage layouts, and a banner.
 */
public class MainActivity extends BaseActivity implements HomeHeaderInterface, UpdateManager.Callback {

    /**
     * Also used as the header's span and by the item decoration.
     */
    public static final int SPAN_COUNT = 3;
    /**
     * Request code for the notification permission prompt started from the explaining popup.
     */
    public static final int NOTIFICATION_PERMISSION_REQUEST = 1001;

    private PreferenceService preferenceService;
    private RecyclerView homeRecyclerView;
    /**
     * Language at creation time, compared again in onRestart.
     */
    private String appLang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appLang = TranslatesUtil.getAppLang();
        preferenceService = new PreferenceServiceImpl(this);

        homeRecyclerView = findViewById(R.id.home_recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        // The header at position 0 spans the whole row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? SPAN_COUNT : 1;
            }
        });
        homeRecyclerView.setLayoutManager(layoutManager);
        homeRecyclerView.addItemDecoration(new CategoryItemDecoration(
                getResources().getDimensionPixelSize(com.intuit.sdp.R.dimen._8sdp), true, SPAN_COUNT));
        homeRecyclerView.setAdapter(new HomeRecyclerAdapter(this));

        setupBanner();

        // Skipped when the activity is recreated, so the update check and permission prompt do not
        // repeat on rotation or language change.
        if (savedInstanceState == null) {
            // The manager holds this activity weakly, so the activity itself is the callback.
            new UpdateManager(this, this).execute();
            askNotificationPermission();
        }
    }

    /**
     * The header texts are set when it is created, so home is made again when the language was
     * changed in settings meanwhile.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!appLang.equals(TranslatesUtil.getAppLang())) {
            recreate();
        }
    }

    @Override
    public void openUpdateDialog(boolean updateAvailable) {
        // Showing a dialog fragment after state is saved throws, so the popup is dropped instead.
        if (isFinishing() || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        if (updateAvailable) {
            UpdatePopupPopup.newInstance().show(getSupportFragmentManager(), UpdatePopupPopup.TAG);
        } else {
            // With no update available, the rate dialog takes its place.
            openAppRateDialog();
        }
    }

    @Override
    public void openAppRateDialog() {
        if (preferenceService.appWasRated()) {
            return;
        }
        RateDialog.newInstance(false, preferenceService, null).show(getSupportFragmentManager(), RateDialog.TAG);
    }

    /**
     * From API 33 notifications need a runtime permission. The first asks and a denial show the
     * explaining popup (at most twice); once the system no longer asks, the popup that leads to
     * the notification settings shows, as often as remote config allows.
     */
    private void askNotificationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        // One-element array so the listener can record whether the explaining popup was shown,
        // which keeps the settings popup from opening in the same call.
        final boolean[] dialogShown = {false};
        PermissionUtil.checkPermission(this, Manifest.permission.POST_NOTIFICATIONS, new PermissionUtil.PermissionAskListener() {
            @Override
            public void onPermissionAsk() {
                dialogShown[0] = showNotificationDialog();
            }

            @Override
            public void onPermissionPreviouslyDenied() {
                dialogShown[0] = showNotificationDialog();
            }

            @Override
            public void onPermissionDisabled() {
                // The limit comes from the remote config value displayed_settings_count.
                int limit = RemoteConfigServiceImpl.getInstance().getIntValue("displayed_settings_count");
                if (dialogShown[0] || !NotificationsDialogPreferencesUtil.shouldOpenSettingsPushNotificationPermissionDialog(MainActivity.this, limit)) {
                    return;
                }
                // The stored count rises before the popup shows, so every display counts toward
                // the limit.
                NotificationsDialogPreferencesUtil.setDisplayedSettingsCount(MainActivity.this,
                        NotificationsDialogPreferencesUtil.getSettingsDisplayedCount(MainActivity.this) + 1);
                PermissionsDialog.newInstance(MainActivity.this, PermissionsDialog.PermissionsDialogType.NOTIFICATION_SETTINGS,
                        MainActivity.this::openNotificationSettings).show(getSupportFragmentManager(), PermissionsDialog.TAG);
            }

            @Override
            public void onPermissionGranted() {
            }
        });
    }

    private boolean showNotificationDialog() {
        if (!NotificationsDialogPreferencesUtil.shouldOpenPushNotificationPermissionDialog(this)) {
            // Returning false tells the caller nothing was shown.
            return false;
        }
        PermissionsDialog.newInstance(this, PermissionsDialog.PermissionsDialogType.NOTIFICATION,
                () -> ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION_REQUEST))
                .show(getSupportFragmentManager(), PermissionsDialog.TAG);
        return true;
    }

    private void openNotificationSettings() {
        try {
            // Opens this app's own notification settings page.
            startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName()));
        } catch (ActivityNotFoundException e) {
            // A device without such a screen gets no navigation; the exception is only recorded.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * When the store reports the purchase, the banner goes and the header is rebuilt without the
     * remove-ads button. An unpaid answer changes nothing.
     */
    @Override
    public void onClickRemoveAds() {
        InAppServiceImpl.purchaseRemoveAds(this, () -> {
            hideBannerView();
            // A new adapter rebuilds the header.
            homeRecyclerView.setAdapter(new HomeRecyclerAdapter(this));
        });
    }

    @Override
    public void onClickTakePhoto() {
        // Camera mode takes one photo, so no limits are passed.
        GalleryFragment.takePhoto(this, editor("_camera", false, false, 0));
    }

    @Override
    public void onClickEditPhoto() {
        // Exactly one photo, with is_shape set.
        GalleryFragment.show(this, 1, 1, editor("_edit_photo", false, true, 0));
    }

    @Override
    public void onClickCreateCollage() {
        // One to nine photos.
        GalleryFragment.show(this, 1, 9, editor("_collage", false, false, 0));
    }

    @Override
    public void onClickScrapBook() {
        // Same limits as the collage, with is_scrap_book set.
        GalleryFragment.show(this, 1, 9, editor("_scrapbook", true, false, 0));
    }

    @Override
    public void onClickSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    @Override
    public void onClickMirrorEffect() {
        Intent intent = new Intent(this, MirrorActivity.class);
        // The mirror screen reads photo_id_list itself, so no editor extras are added.
        GalleryFragment.show(this, 1, 1, intent);
    }

    @Override
    public void onClickCollage(HomeCollageModel homeCollageModel) {
        int count = homeCollageModel.getCollageNumber();
        // min and max are both the layout's photo count, so exactly that many must be picked; the
        // layout index goes to the editor as currentIndex.
        GalleryFragment.show(this, count, count, editor("_home_collage", false, false, homeCollageModel.getIndex()));
    }

    /** The editor's intent for a home button; the picker or the camera adds the photos. */
    private Intent editor(String analyticTag, boolean isScrapBook, boolean isShape, int currentIndex) {
        // Extras are named as the editor reads them; the photo extras are added later by the
        // picker or the camera.
        return new Intent(this, CollageActivity.class).putExtra("analyticTag", analyticTag)
                .putExtra("is_scrap_book", isScrapBook).putExtra("is_shape", isShape).putExtra("currentIndex", currentIndex);
    }
}
