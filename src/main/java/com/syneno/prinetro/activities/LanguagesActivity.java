/*
 * Screen for picking the app language. onCreate inflates the layout, wires the back arrow, fills a
 * vertical RecyclerView with twelve Language entries and loads the banner. Picking an entry that
 * differs from TranslatesUtil.getAppLang() applies it through TranslatesUtil and then leaves the
 * screen. Both that path and the back arrow go through onBackPressed, which opens SettingsActivity
 * as a new activity and finishes this one, so the settings screen's context is built again after a
 * change.
 */
package com.syneno.prinetro.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.adapters.LanguagesAdapter;
import com.syneno.prinetro.models.Language;
import com.syneno.prinetro.utils.TranslatesUtil;

import java.util.ArrayList;
import java.util.List;

public class LanguagesActivity extends BaseActivity {

    private LanguagesAdapter languagesAdapter;
    private RecyclerView languagesRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_languages);

        // Routed through the overridden onBackPressed, so the arrow and the system back button
        // behave the same way.
        findViewById(R.id.back_arrow_image_view).setOnClickListener(v -> onBackPressed());

        initViews();
        setupRecyclerView();

        // Must come after setContentView, because setupBanner looks up banner_frame in the
        // inflated layout.
        setupBanner();
    }

    /**
     * The adapter is built before the RecyclerView is looked up, and its callback holds the only
     * language-switching logic on this screen.
     */
    private void initViews() {
        languagesAdapter = new LanguagesAdapter(
                getLanguagesData(),
                new LanguagesAdapter.LanguagesAdapterCallback() {
                    @Override
                    public void changeLanguage(Language language) {

                        // Tapping the language already in use does nothing, so the screen stays
                        // open and no restart happens.
                        if(language.getLangKey().equals(TranslatesUtil.getAppLang())){
                            return;
                        }

                        // Called first with the chosen Language and then with only the activity,
                        // in that order, before the screen is left.
                        TranslatesUtil.setupAppLanguage(LanguagesActivity.this, language);
                        TranslatesUtil.setupAppLanguage(LanguagesActivity.this);
                        LanguagesActivity.this.onBackPressed();
                    }
                }
        );

        languagesRecyclerView = findViewById(R.id.languages_recycler_view);
        languagesRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        languagesRecyclerView.setAdapter(languagesAdapter);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(LanguagesActivity.this, SettingsActivity.class);
        startActivity(intent);
        finish();
    }

    private void setupRecyclerView(){

    }

    /**
     * Builds the list in display order. Each entry has a flag drawable, a title and subtitle
     * translated through TranslatesUtil for the current language, and a language code.
     */
    private List<Language> getLanguagesData(){
        List<Language> languages = new ArrayList<>();
        languages.add(new Language(R.drawable.en_lang, TranslatesUtil.translate("en_lang_title_key", LanguagesActivity.this), TranslatesUtil.translate("en_lang_subtitle_key", LanguagesActivity.this), "en"));
        languages.add(new Language(R.drawable.ru_lang, TranslatesUtil.translate("ru_lang_title_key", LanguagesActivity.this), TranslatesUtil.translate("ru_lang_subtitle_key", LanguagesActivity.this), "ru"));
        languages.add(new Language(R.drawable.es_lang, TranslatesUtil.translate("es_lang_title_key", LanguagesActivity.this), TranslatesUtil.translate("es_lang_subtitle_key", LanguagesActivity.this), "es"));
        languages.add(new Language(R.drawable.fr_lang, TranslatesUtil.translate("fr_lang_title_key", LanguagesActivity.this), TranslatesUtil.translate("fr_lang_subtitle_key", LanguagesActivity.this), "fr"));
        languages.add(new Language(R.drawable.pt_lang, TranslatesUtil.translate("pt_lang_title_key", LanguagesActivity.this), TranslatesUtil.translate("pt_lang_subtitle_key", LanguagesActivity.this), "pt"));
        languages.add(new Language(R.drawable.ro_lang, TranslatesUtil.translate("ro_lang_title_key", LanguagesActivity.this), TranslatesUtil.translate("ro_lang_subtitle_key", LanguagesActivity.this), "ro"));
        languages.add(new Language(R.drawable.it_lang, TranslatesUtil.translate("it_lang_title_key", LanguagesActivity.this), TranslatesUtil.translate("it_lang_subtitle_key", LanguagesActivity.this), "it"));
        languages.add(new Language(R.drawable.de_lang, TranslatesUtil.translate("de_lang_title_key", LanguagesActivity.this), TranslatesUtil.translate("de_lang_subtitle_key", LanguagesActivity.this), "de"));
        languages.add(new Language(R.drawable.tr_lang, TranslatesUtil.translate("tr_lang_title_key", LanguagesActivity.this), TranslatesUtil.translate("tr_lang_subtitle_key", LanguagesActivity.this), "tr"));
        languages.add(new Language(R.drawable.hi_lang, TranslatesUtil.translate("hi_lang_title_key", LanguagesActivity.this), TranslatesUtil.translate("hi_lang_subtitle_key", LanguagesActivity.this), "hi"));
        languages.add(new Language(R.drawable.bn_lang, TranslatesUtil.translate("bn_lang_title_key", LanguagesActivity.this), TranslatesUtil.translate("bn_lang_subtitle_key", LanguagesActivity.this), "bn"));
        // Indonesian uses the code "in", the older code that Java's Locale has long used for
        // Indonesian, while its translation keys use the id_ prefix.
        languages.add(new Language(R.drawable.in_lang, TranslatesUtil.translate("id_lang_title_key", LanguagesActivity.this), TranslatesUtil.translate("id_lang_subtitle_key", LanguagesActivity.this), "in"));
        return languages;
    }
}
