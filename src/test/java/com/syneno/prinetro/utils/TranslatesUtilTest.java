package com.syneno.prinetro.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.cardview.widget.CardView;


import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.models.Language;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TranslatesUtilTest {

    @Test
    public void translatesByResourceNameInTheAppLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        TranslatesUtil.setupAppLanguage(context, new Language(0, "", "", "en"));
        TranslatesUtil.setupAppLanguage(context);
        assertEquals("Create collage", TranslatesUtil.translate(TranslateKeys.CREATE_COLLAGE_TITLE, context));
        assertEquals("no_such_key", TranslatesUtil.translate("no_such_key", context));

        TranslatesUtil.setupAppLanguage(context, new Language(0, "", "", "ru"));
        TranslatesUtil.setupAppLanguage(context);
        assertEquals("ru", TranslatesUtil.getAppLang());
        assertEquals("Создать коллаж", TranslatesUtil.translate(TranslateKeys.CREATE_COLLAGE_TITLE, context));
    }

    @Test
    public void unknownStoredLanguageFallsBackToEnglish() {
        Context context = RuntimeEnvironment.getApplication();
        TranslatesUtil.setupAppLanguage(context, new Language(0, "", "", "xx"));
        TranslatesUtil.setupAppLanguage(context);
        assertEquals("en", TranslatesUtil.getAppLang());
    }

    @Test
    public void linkedLayoutsKeepLibraryAttributes() {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(R.style.AppTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.pattern_item_vh, null);
        CardView card = view.findViewById(R.id.card_view_background);
        assertEquals(6 * context.getResources().getDisplayMetrics().density, card.getRadius(), 0.01f);
    }
}
