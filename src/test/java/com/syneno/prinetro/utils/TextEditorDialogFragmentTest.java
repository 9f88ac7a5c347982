package com.syneno.prinetro.utils;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.canvastext.TextData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TextEditorDialogFragmentTest {

    private final ArrayList<TextData> results = new ArrayList<>();

    /**
     * Opens the editor in a container as the collage editor does and returns it.
     */
    private TextEditorDialogFragment open(FragmentActivity activity) {
        TextEditorDialogFragment fragment = TextEditorDialogFragment.getInstance("", 90, 0xFFFFFF, null);
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.collage_text_view_fragment_container, fragment, "FONT_FRAGMENT").commitNow();
        fragment.setFontChoosedListener(results::add);
        return fragment;
    }

    @Test
    public void doneHandsTheTypedMessageAndCloseAnEmptyOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.collage_text_view_fragment_container);
        activity.setContentView(container);

        TextEditorDialogFragment fragment = open(activity);
        ((EditText) fragment.requireView().findViewById(R.id.edit_text_view)).setText("Hello");
        fragment.requireView().findViewById(R.id.btn_save).performClick();
        assertEquals("Hello", results.get(0).message);

        fragment = open(activity);
        ((EditText) fragment.requireView().findViewById(R.id.edit_text_view)).setText("Bye");
        fragment.requireView().findViewById(R.id.btn_close).performClick();
        assertEquals("", results.get(1).message);
    }
}
