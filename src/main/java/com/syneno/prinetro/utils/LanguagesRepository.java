package com.syneno.prinetro.utils;

import android.content.Context;

import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.models.Language;

import java.util.ArrayList;
import java.util.List;

/**
 * The languages of the picker, in its order: the same keys as LanguagesActivity lists. Indonesian
 * has the key "in" and the id_ translation keys.
 */
public class LanguagesRepository {

    private static final String[] KEYS = {"en", "ru", "es", "fr", "pt", "ro", "it", "de", "tr", "hi", "bn", "in"};
    private static final int[] FLAGS = {R.drawable.en_lang, R.drawable.ru_lang, R.drawable.es_lang, R.drawable.fr_lang,
            R.drawable.pt_lang, R.drawable.ro_lang, R.drawable.it_lang, R.drawable.de_lang, R.drawable.tr_lang,
            R.drawable.hi_lang, R.drawable.bn_lang, R.drawable.in_lang};

    public List<Language> getLanguagesData(Context context) {
        List<Language> languages = new ArrayList<>();
        for (int i = 0; i < KEYS.length; i++) {
            String prefix = KEYS[i].equals("in") ? "id" : KEYS[i];
            languages.add(new Language(FLAGS[i], TranslatesUtil.translate(prefix + "_lang_title_key", context),
                    TranslatesUtil.translate(prefix + "_lang_subtitle_key", context), KEYS[i]));
        }
        return languages;
    }
}
