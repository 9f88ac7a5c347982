/*
 * Robolectric tests for the home screen. Each test builds MainActivity from a fresh TestState and
 * drains the main looper. Where rows are needed, the home RecyclerView is laid out at 320 by 470
 * so that the header row and tiles get bound. The tests check the language-dependent header texts
 * and logo, the collage tile grid, the rate, update and notification dialogs (found by their
 * fragment tags) and the remove-ads purchase flow. Preferences written in one step, such as the
 * rated flag, prompt counts, language and premium state, carry into the next launch in the same
 * test, so several tests launch twice to see the changed state.
 */
package com.syneno.prinetro.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;
import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.TestState;
import com.syneno.prinetro.adapters.HomeRecyclerAdapter;
import com.syneno.prinetro.models.Language;
import com.syneno.prinetro.pointlist.HomeCollageModel;
import com.syneno.prinetro.popups.PermissionsDialog;
import com.syneno.prinetro.popups.RateDialog;
import com.syneno.prinetro.popups.RatingStarView;
import com.syneno.prinetro.popups.UpdatePopupPopup;
import com.syneno.prinetro.utils.InAppServiceImpl;
import com.syneno.prinetro.utils.NotificationsDialogPreferencesUtil;
import com.syneno.prinetro.utils.PreferenceServiceImpl;
import com.syneno.prinetro.utils.TranslatesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Application context, used to write preferences and to read resources and strings.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Later launches read state that earlier steps stored, so each test starts from
        // TestState.fresh().
        TestState.fresh();
    }

    private static MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs posted main-thread work, such as fragment transactions, so dialogs are
        // attached before a test looks them up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static View header(MainActivity main) {
        RecyclerView recyclerView = main.findViewById(R.id.home_recycler_view);
        // An exact measure and layout makes the list bind the rows that fit, so position 0 has a
        // view holder to return.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 320, 470);
        return recyclerView.findViewHolderForAdapterPosition(0).itemView;
    }

    private static View dialogView(MainActivity main, String tag) {
        // Dialog fragments are looked up by tag, and getView returns the root of their inflated
        // layout.
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void headerTextsAndLogoFollowTheAppLanguage() {
        View header = header(launch());
        assertEquals("Popular collages", text(header, R.id.popular_text_view));
        assertEquals(R.drawable.en_ic_logo_menu, shadowOf(((ImageView) header.findViewById(R.id.logo_image_view)).getDrawable()).getCreatedFromResId());

        // Switching to the "ru" language and then re-applying the app language before relaunching
        // makes the new header show Russian strings and the ru logo drawable.
        TranslatesUtil.setupAppLanguage(app, new Language(0, "", "", "ru"));
        TranslatesUtil.setupAppLanguage(app);
        header = header(launch());
        assertEquals("Популярные коллажи", text(header, R.id.popular_text_view));
        assertEquals("Создать коллаж", text(header, R.id.create_collage_text_view));
        assertEquals(R.drawable.ru_ic_logo_menu, shadowOf(((ImageView) header.findViewById(R.id.logo_image_view)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void gridHasTheHeaderRowAnd44TilesEachReportingItsLayout() {
        RecyclerView recyclerView = launch().findViewById(R.id.home_recycler_view);
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // The header's span size equals the span count, so it fills a row of its own.
        assertEquals(layoutManager.getSpanCount(), layoutManager.getSpanSizeLookup().getSpanSize(0));
        // The 45 items are the header at position 0 plus 44 collage tiles.
        assertEquals(45, recyclerView.getAdapter().getItemCount());

        List<HomeCollageModel> clicked = new ArrayList<>();
        // A dynamic proxy stands in for HomeHeaderInterface. It records only the models passed to
        // onClickCollage and returns null for every call.
        HomeHeaderInterface listener = (HomeHeaderInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{HomeHeaderInterface.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onClickCollage")) clicked.add((HomeCollageModel) args[0]);
                    return null;
                });
        // A separate adapter wired to the recording listener lets each tile be created, bound and
        // clicked directly, with no scrolling of the real list.
        HomeRecyclerAdapter adapter = new HomeRecyclerAdapter(listener);
        Set<String> layouts = new HashSet<>();
        for (int position = 1; position <= 44; position++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            holder.itemView.performClick();
            // Clicks happen in position order, so the tile at position p is the (p - 1)th recorded
            // model.
            HomeCollageModel model = clicked.get(position - 1);
            int preview = shadowOf(((ImageView) holder.itemView.findViewById(R.id.collage_preview_image_view)).getDrawable()).getCreatedFromResId();
            String name = "collage_" + model.getCollageNumber() + "_" + model.getIndex();
            // The preview drawable must be the resource named after the clicked model: a model
            // with collage number 3 and index 9 must show collage_3_9.
            assertEquals(name, app.getResources().getResourceEntryName(preview));
            layouts.add(name);
        }
        // 44 distinct names mean no two tiles report the same layout.
        assertEquals(44, layouts.size());
    }

    @Test
    public void withoutUpdateTheRatePromptOpensUntilRated() {
        // With no update pending, the first launch shows the rate dialog. Once the rated flag is
        // stored, the next launch shows none.
        assertTrue(launch().getSupportFragmentManager().findFragmentByTag(RateDialog.TAG) != null);
        new PreferenceServiceImpl(app).setAppWasRated(true);
        assertNull(launch().getSupportFragmentManager().findFragmentByTag(RateDialog.TAG));
    }

    @Test
    public void updatePopupButtonOpensTheStorePage() {
        MainActivity main = launch();
        main.openUpdateDialog(true);
        // Idling commits the dialog fragment so that its view and update button exist.
        shadowOf(Looper.getMainLooper()).idle();
        dialogView(main, UpdatePopupPopup.TAG).findViewById(R.id.update_button).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.prinetro.photocollage.photoeditor", store.getDataString());
    }

    /** The colour the window shows just inside the view's left edge, half way down. */
    private static int drawnColour(View view) {
        View root = view.getRootView();
        // The whole root is drawn into a bitmap, so the sample reflects the colour the window
        // actually shows. The sample point, 2 px in from the left edge and half way down, stays
        // inside the button.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return bitmap.getPixel(at[0] + 2, at[1] + view.getHeight() / 2);
    }

    /**
     * Drives the rate dialog to a star count and returns the activity it started. The rate button
     * must start disabled. Setting stars and clicking the bar must enable it, which is checked by
     * its drawn colour changing. Pressing it must store the rated flag whatever the count.
     */
    private Intent rate(float stars) {
        MainActivity main = launch();
        View dialog = dialogView(main, RateDialog.TAG);
        View rateButton = dialog.findViewById(R.id.rate_button);
        assertFalse(rateButton.isEnabled());
        int disabled = drawnColour(rateButton);
        RatingStarView ratingBar = dialog.findViewById(R.id.rating_bar);
        ratingBar.setRating(stars);
        ratingBar.performClick();
        assertNotEquals(disabled, drawnColour(rateButton));
        rateButton.performClick();
        assertTrue(new PreferenceServiceImpl(app).appWasRated());
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void fiveStarsOpenTheStore() {
        // Five stars lead to a market: intent for the app's store page.
        assertEquals("market://details?id=com.prinetro.photocollage.photoeditor", rate(5f).getDataString());
    }

    @Test
    public void fewerStarsOpenTheFeedbackEmail() {
        // Fewer stars start a chooser whose wrapped SENDTO intent is a mailto with the dialog's
        // encoded address and a subject.
        Intent chooser = rate(4f);
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertTrue(email.getDataString().startsWith("mailto:" + Uri.encode(RateDialog.EMAIL) + "?subject="));
    }

    @Test
    public void notificationPromptAsksForThePermission() {
        MainActivity main = launch();
        View dialog = dialogView(main, PermissionsDialog.TAG);
        // On the first launch the prompt shows its plain title. Its action requests
        // POST_NOTIFICATIONS and counts one display.
        assertEquals(app.getString(R.string.notification_popup_title), text(dialog, R.id.notification_dialog_title));
        dialog.findViewById(R.id.notification_dialog_action_button).performClick();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, NotificationsDialogPreferencesUtil.getDisplayedCount(app));
    }

    @Test
    public void afterTwoPromptsTheSettingsVariantOpensNotificationSettings() {
        // Marking the permission as already asked, with two earlier displays, makes the prompt
        // choose its settings variant.
        NotificationsDialogPreferencesUtil.firstTimeAskingPermission(app, Manifest.permission.POST_NOTIFICATIONS, false);
        NotificationsDialogPreferencesUtil.setDisplayedCount(app, 2);
        MainActivity main = launch();
        View dialog = dialogView(main, PermissionsDialog.TAG);
        assertEquals(app.getString(R.string.notification_popup_settings_title), text(dialog, R.id.notification_dialog_title));
        dialog.findViewById(R.id.notification_dialog_action_button).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        // Remote config allows it once.
        assertNull(launch().getSupportFragmentManager().findFragmentByTag(PermissionsDialog.TAG));
    }

    @Test
    public void removeAdsKeepsAdsUntilThePurchaseIsReported() {
        MainActivity main = launch();
        FrameLayout banner = main.findViewById(R.id.banner_frame);
        // With no test purchase set, the click changes nothing: premium stays false, and the
        // AdView banner and the remove-ads icon stay visible.
        header(main).findViewById(R.id.remove_ad_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(InAppServiceImpl.PREMIUM());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, header(main).findViewById(R.id.remove_ad_image).getVisibility());

        // Once a test purchase is set, the same click reports a purchase: premium turns on, the
        // banner is hidden and the icon is made invisible.
        BillingClient.setTestPurchase("token");
        header(main).findViewById(R.id.remove_ad_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(InAppServiceImpl.PREMIUM());
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.INVISIBLE, header(main).findViewById(R.id.remove_ad_image).getVisibility());

        // A fresh launch reads the stored premium state and starts with the ads hidden.
        MainActivity next = launch();
        assertEquals(View.GONE, next.findViewById(R.id.banner_frame).getVisibility());
        assertEquals(View.INVISIBLE, header(next).findViewById(R.id.remove_ad_image).getVisibility());
    }
}
