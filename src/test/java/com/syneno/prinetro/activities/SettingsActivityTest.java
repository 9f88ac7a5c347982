/*
 * Settings screen tests, all run in English. They cover reaching settings from home's header,
 * going back, and picking Russian, which has to reach the stored preference, the settings texts,
 * the layout direction and a remade home. They also check that every picker language translates
 * every key, and that picking the current language does nothing. The rest cover rate us at five
 * stars, sharing the store link to an installed app across a screen turn, and more apps launching
 * an installed app or opening its store link. Robolectric starts no activity by itself, so each
 * test builds the next screen from the intent the last one started.
 */
package com.syneno.prinetro.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.activities.main.MainActivity;
import com.syneno.prinetro.models.Language;
import com.syneno.prinetro.popups.RateDialog;
import com.syneno.prinetro.popups.RatingStarView;
import com.syneno.prinetro.popups.SharePopup;
import com.syneno.prinetro.utils.LanguagesRepository;
import com.syneno.prinetro.utils.PreferenceServiceImpl;
import com.syneno.prinetro.utils.TranslateKeys;
import com.syneno.prinetro.utils.TranslatesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Store link prefix; the share text and the more-apps link are both expected to begin with it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Before
    public void english() throws Exception {
        // TranslatesUtil keeps the preferences of the first context it saw; each test has a new
        // application.
        Field preferences = TranslatesUtil.class.getDeclaredField("preferenceService");
        preferences.setAccessible(true);
        preferences.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        // Choosing an "en" Language and then applying it starts every test in English.
        TranslatesUtil.setupAppLanguage(context, new Language(0, "", "", "en"));
        TranslatesUtil.setupAppLanguage(context);
    }

    /**
     * Position 0 of home's list is the header that holds the settings button, the logo and the
     * create collage text.
     */
    private static View headerView(MainActivity home, int id) {
        RecyclerView list = home.findViewById(R.id.home_recycler_view);
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    /** Opens settings through home's settings button. */
    private static SettingsActivity openSettings(MainActivity home) {
        // The click only records the started intent; the settings screen is built from it here.
        headerView(home, R.id.settings_image_view).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Commits the pending show and runs posted work so the popup's view exists. The fixed 320 x
     * 400 layout makes the RecyclerView create view holders, without which
     * findViewHolderForAdapterPosition returns null.
     */
    private static RecyclerView popupList(SettingsActivity settings, String tag) {
        settings.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        DialogFragment popup = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(tag);
        RecyclerView list = popup.getView().findViewById(R.id.share_recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        return list;
    }

    private static String itemTitle(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.share_textview)).getText().toString();
    }

    /**
     * Registers a package with the shadow package manager so the app finds it installed.
     */
    private static void install(Context context, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void settingsOpensFromHomeAndBackReturnsHome() {
        SettingsActivity settings = openSettings(home());
        settings.findViewById(R.id.back_arrow_image_view).performClick();
        // Back finishes settings and starts nothing, so the home underneath shows again.
        assertTrue(settings.isFinishing());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void pickingRussianStoresItAndShowsSettingsAndHomeInRussian() {
        // The controller is kept so this same home can be restarted after the language change.
        ActivityController<MainActivity> homeController = Robolectric.buildActivity(MainActivity.class).setup();
        SettingsActivity settings = openSettings(homeController.get());
        // Home is paused and stopped, as it would be while settings covers it.
        homeController.pause().stop();

        // Tapping language finishes settings and starts the languages screen.
        settings.findViewById(R.id.language_text_view).performClick();
        assertTrue(settings.isFinishing());
        Intent intent = shadowOf(settings).getNextStartedActivity();
        LanguagesActivity languages = Robolectric.buildActivity(LanguagesActivity.class, intent).setup().get();
        RecyclerView list = languages.findViewById(R.id.languages_recycler_view);
        // Position 1 is expected to be Russian.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The choice is checked both in the running app and in stored preferences.
        assertEquals("ru", TranslatesUtil.getAppLang());
        assertEquals("ru", new PreferenceServiceImpl(languages).getAppSettingsLang());
        assertTrue(languages.isFinishing());
        intent = shadowOf(languages).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertEquals("Язык", ((TextView) settings.findViewById(R.id.language_text_view)).getText().toString());
        // The settings configuration is expected to carry the layout direction of the ru locale.
        assertEquals(TextUtils.getLayoutDirectionFromLocale(new Locale("ru")),
                settings.getResources().getConfiguration().getLayoutDirection());

        // Back from settings: home is made again in Russian.
        settings.onBackPressed();
        // Restarting the stopped home is expected to make it again with Russian texts and the
        // Russian logo.
        homeController.restart().resume();
        ShadowLooper.idleMainLooper();
        MainActivity home = homeController.get();
        assertEquals("Создать коллаж", ((TextView) headerView(home, R.id.create_collage_text_view)).getText().toString());
        ImageView logo = (ImageView) headerView(home, R.id.logo_image_view);
        assertEquals(R.drawable.ru_ic_logo_menu, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void everyPickerLanguageHasItsOwnTextsForEveryKey() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (Language language : new LanguagesRepository().getLanguagesData(context)) {
            TranslatesUtil.setupAppLanguage(context, language);
            TranslatesUtil.setupAppLanguage(context);
            assertEquals(language.getLangKey(), TranslatesUtil.getAppLang());
            // Every public field of TranslateKeys is read as a key, and its translation must
            // differ from the key itself.
            for (Field field : TranslateKeys.class.getFields()) {
                String key = (String) field.get(null);
                assertNotEquals(key, TranslatesUtil.translate(key, context));
            }
            // Only English may give the English title, so every other language must have its own
            // text.
            assertEquals(!language.getLangKey().equals("en"),
                    !"Create collage".equals(TranslatesUtil.translate(TranslateKeys.CREATE_COLLAGE_TITLE, context)));
        }
    }

    @Test
    public void pickingTheCurrentLanguageDoesNothing() {
        // After @Before the language is English, and position 0 is expected to be that current
        // language.
        LanguagesActivity languages = Robolectric.buildActivity(LanguagesActivity.class).setup().get();
        RecyclerView list = languages.findViewById(R.id.languages_recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Nothing finishes, nothing starts and the language stays "en".
        assertFalse(languages.isFinishing());
        assertNull(shadowOf(languages).getNextStartedActivity());
        assertEquals("en", TranslatesUtil.getAppLang());
    }

    @Test
    public void rateUsFiveStarsLeadToTheStore() {
        SettingsActivity settings = openSettings(home());
        settings.findViewById(R.id.rate_text_view).performClick();
        settings.getSupportFragmentManager().executePendingTransactions();
        RateDialog dialog = (RateDialog) settings.getSupportFragmentManager().findFragmentByTag(RateDialog.TAG);
        RatingStarView stars = dialog.getView().findViewById(R.id.rating_bar);
        stars.setRating(5f);
        // The bar is clicked after the rating is set, as a touch on it would be.
        stars.performClick();
        dialog.getView().findViewById(R.id.rate_button).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=com.prinetro.photocollage.photoeditor"));
    }

    @Test
    public void shareTheAppSendsTheStoreLinkToTheTappedApp() {
        MainActivity home = home();
        headerView(home, R.id.settings_image_view).performClick();
        // The controller is kept so the screen can be recreated below.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        SettingsActivity settings = controller.get();
        // With Telegram installed, the share list is expected to hold Telegram plus Other, 2 items
        // in all.
        install(settings, "org.telegram.messenger");
        settings.findViewById(R.id.share_text_view).performClick();
        // Opens the popup before the recreate, so the recreate has to bring it back.
        popupList(settings, SharePopup.TAG);
        // Turning the screen makes the settings and the popup anew, with the same link to share.
        settings = controller.recreate().get();
        RecyclerView list = popupList(settings, SharePopup.TAG);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Telegram", itemTitle(list, 0));
        assertEquals("Other", itemTitle(list, 1));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The SEND intent is read from the started intent's EXTRA_INTENT, and it targets the
        // tapped app's package.
        Intent sent = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("org.telegram.messenger", sent.getPackage());
        assertEquals("Make beautiful photo collages with this app: " + STORE + "com.prinetro.photocollage.photoeditor",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsOpensTheInstalledAppOrItsStoreLink() {
        SettingsActivity settings = openSettings(home());
        // A launcher activity with a MAIN/LAUNCHER filter makes the frames package resolvable as
        // installed.
        ComponentName launcher = new ComponentName("com.prinetro.photo.frames", "com.prinetro.photo.frames.Start");
        shadowOf(settings.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(settings.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        settings.findViewById(R.id.more_apps_text_view).performClick();
        RecyclerView list = popupList(settings, SharePopup.TAG);

        // Six apps are listed. The first, Love Frames, is the installed one, so tapping it starts
        // its launcher.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Love Frames", itemTitle(list, 0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(launcher, shadowOf(settings).getNextStartedActivity().getComponent());

        // The popup is opened anew before the second pick.
        settings.findViewById(R.id.more_apps_text_view).performClick();
        list = popupList(settings, SharePopup.TAG);
        // The app at position 1 is not installed, so tapping it opens its store link.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE + "com.photo.frames.prinetro", store.getDataString());
    }
}
