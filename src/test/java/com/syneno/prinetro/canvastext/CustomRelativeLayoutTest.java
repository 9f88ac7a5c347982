/*
 * Robolectric tests for the text overlay used by the collage editor. Each test builds a
 * CustomRelativeLayout over a list of already applied TextData, a fresh Matrix and a callback that
 * records tapped texts. It then adds new texts, lays the overlay out at 320 by 470 and drives it
 * with single-pointer touch events. Pressing the OK button hands the overlay's texts to the
 * ApplyTextInterface, whose onOk appends them to applied. The tests check that a drag moves only
 * the touched text, that tapping an existing text reports it for re-editing without duplicating
 * it, and that font and colour picks survive Java serialisation.
 */
package com.syneno.prinetro.canvastext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.photocollage.photoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomRelativeLayoutTest {

    private Activity activity;
    /**
     * Collects every list passed to onOk, across all overlays opened in one test.
     */
    private final ArrayList<TextData> applied = new ArrayList<>();
    /**
     * Receives the texts that the overlay reports as tapped.
     */
    private final ArrayList<TextData> tapped = new ArrayList<>();
    private CustomRelativeLayout overlay;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static TextData text(String message, float x, float y) {
        // A text size of 40 is what the serialisation test checks after reading the text back.
        TextData textData = new TextData(40);
        textData.message = message;
        textData.xPos = x;
        textData.yPos = y;
        return textData;
    }

    /**
     * Opens the overlay on the applied list as the collage editor does and adds the new text.
     */
    private void open(ArrayList<TextData> list, TextData... added) {
        overlay = new CustomRelativeLayout(activity, list, new Matrix(), tapped::add);
        overlay.setApplyTextListener(new ApplyTextInterface() {
            @Override
            public void onOk(ArrayList<TextData> result) {
                applied.addAll(result);
            }

            @Override
            public void onCancel() {
            }
        });
        activity.setContentView(overlay);
        for (TextData textData : added) {
            overlay.addTextView(textData);
        }
        // An exact layout gives the text views and button panels real bounds, so touches and
        // clicks reach them.
        overlay.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        overlay.layout(0, 0, 320, 470);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Events go through dispatchTouchEvent, so the overlay's own touch routing decides which
        // text is hit.
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void movedTextComesBackOnOk() {
        TextData old = text("Old", 20, 60);
        ArrayList<TextData> list = new ArrayList<>();
        list.add(old);
        TextData added = text("Hi", 100, 150);
        open(list, added);

        // The down at (105,145) lands on the added text at (100,150). The move is +30, +40, so the
        // text should end at (130,190).
        touch(MotionEvent.ACTION_DOWN, 105, 145);
        touch(MotionEvent.ACTION_MOVE, 135, 185);
        touch(MotionEvent.ACTION_UP, 135, 185);
        overlay.findViewById(R.id.button_font_ok).performClick();

        assertEquals(2, applied.size());
        // The old text comes back first and unmoved, followed by the added one.
        assertSame(old, applied.get(0));
        assertEquals(20, old.xPos, 0);
        assertEquals(130, added.xPos, 0);
        assertEquals(190, added.yPos, 0);
    }

    @Test
    public void tappedTextIsReopenedOnce() {
        TextData old = text("Old", 100, 150);
        ArrayList<TextData> list = new ArrayList<>();
        list.add(old);
        open(list, text("New", 20, 300), text("Hi", 20, 60));

        // A down and an up at the same point with no move count as a tap on the old text, which is
        // reported once through the callback.
        touch(MotionEvent.ACTION_DOWN, 105, 145);
        touch(MotionEvent.ACTION_UP, 105, 145);
        assertEquals(1, tapped.size());
        assertSame(old, tapped.get(0));

        // The editor opens a new overlay on its list and adds the edited text to it.
        open(list, tapped.get(0));
        overlay.findViewById(R.id.button_font_ok).performClick();
        // Re-adding the tapped text to an overlay whose list still holds it must not duplicate it,
        // so old appears exactly once among the three applied texts.
        assertEquals(3, applied.size());
        assertEquals(1, applied.stream().filter(t -> t == old).count());
    }

    @Test
    public void chosenFontAndColourSurviveSerialisation() throws Exception {
        TextData added = text("Hi", 100, 150);
        open(new ArrayList<>(), added);

        RecyclerView fonts = overlay.findViewById(R.id.gridview_font);
        // The item at position 1 of the font grid and the item at position 2 of the colour list
        // are picked, and the asserts below name what they hold.
        fonts.findViewHolderForAdapterPosition(1).itemView.performClick();
        RecyclerView colors = overlay.findViewById(R.id.colors_recyclerView);
        colors.findViewHolderForAdapterPosition(2).itemView.performClick();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Round-trips the text through Java serialisation. The restored paint must use the very
        // Typeface that FontCache returns for the stored path, so reading looks the typeface up
        // again from fontPath.
        new ObjectOutputStream(bytes).writeObject(added);
        TextData restored = (TextData) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals("fonts/Lobster.ttf", restored.fontPath);
        assertSame(FontCache.get(activity, "fonts/Lobster.ttf"), restored.textPaint.getTypeface());
        assertEquals(0xfff44336, restored.textPaint.getColor());
        assertEquals("Hi", restored.message);
        assertTrue(restored.textPaint.getTextSize() == 40);
    }
}
