/*
 * Drives the mirror feature end to end. A two-colour photo is served to the picker, then home's
 * mirror entry and the picker open MirrorActivity. The tests read pixels back from the bitmap
 * shown on screen and from the saved JPEG. Native graphics mode makes the drawing and pixel reads
 * real. split builds the photo, and assertHalves checks one pixel in each half and one on the
 * middle line.
 */
package com.syneno.prinetro.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.activities.main.GalleryFragment;
import com.syneno.prinetro.activities.main.MainActivity;
import com.syneno.prinetro.collagelib.TestMedia;

import com.syneno.prinetro.TestState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorActivityTest {

    /** A 41 x 41 photo, red up to and with its middle column (or row) 20, then blue. */
    private static Bitmap split(boolean vertical) {
        // A width of 41 leaves 20 columns on each side of column 20. The rectangle's right edge of
        // 21 is exclusive, so red covers 0 to 20 and blue covers 21 to 40.
        Bitmap bitmap = Bitmap.createBitmap(41, 41, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(bitmap).drawRect(0, 0, vertical ? 21 : 41, vertical ? 41 : 21, red);
        return bitmap;
    }

    /** From home: the mirror entry, the picker's first photo, then the mirror screen. */
    private MirrorActivity open(Bitmap photo) throws Exception {
        // Each call resets the statics, because one test opens the screen twice.
        TestState.fresh();
        TestMedia.serve(photo);
        // The permission lets the gallery list the served photo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onClickMirrorEffect();
        // 100 ms gives the picker fragment time to be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        GalleryFragment picker = (GalleryFragment) main.getSupportFragmentManager().findFragmentByTag(GalleryFragment.TAG);
        ((GridView) picker.requireView().findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        picker.requireView().findViewById(R.id.next_button).performClick();
        // The next button started MirrorActivity with the picked photo; the test builds it from
        // that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MirrorActivity.class, intent).setup().get();
    }

    private static Bitmap shown(MirrorActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.layout_mirror)).getDrawable()).getBitmap();
    }

    /** The two halves, and the middle column (or row) with the photo's own red. */
    private static void assertHalves(Bitmap bitmap, int first, int second, boolean vertical) {
        // (5, 5) lies in the first half. (35, 5) or (5, 35) lies in the second half, depending on
        // the split. Pixel 20 on the middle line is expected to stay red in every mode.
        assertEquals(first, bitmap.getPixel(5, 5));
        assertEquals(second, vertical ? bitmap.getPixel(35, 5) : bitmap.getPixel(5, 35));
        assertEquals(Color.RED, vertical ? bitmap.getPixel(20, 5) : bitmap.getPixel(5, 20));
    }

    @Test
    public void stepsThroughTheFourDirections() throws Exception {
        MirrorActivity activity = open(split(true));
        // Vertical split: the first mode shows red in both halves, so the left half is mirrored
        // onto the right. One click shows blue in both, the right half mirrored onto the left.
        assertHalves(shown(activity), Color.RED, Color.RED, true);
        activity.findViewById(R.id.button_mirror).performClick();
        assertHalves(shown(activity), Color.BLUE, Color.BLUE, true);

        activity = open(split(false));
        // Horizontal split: two clicks reach the third mode, top onto bottom, and the fourth shows
        // bottom onto top.
        activity.findViewById(R.id.button_mirror).performClick();
        activity.findViewById(R.id.button_mirror).performClick();
        assertHalves(shown(activity), Color.RED, Color.RED, false);
        activity.findViewById(R.id.button_mirror).performClick();
        assertHalves(shown(activity), Color.BLUE, Color.BLUE, false);
    }

    @Test
    public void savesTheMirroredJpegAndOpensTheShareScreen() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Pointing external storage at the parent of Pictures makes the app's save folder land
        // under that Pictures directory.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        MirrorActivity activity = open(split(true));
        activity.findViewById(R.id.button_save_mirror_image).performClick();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        Uri uri = (Uri) ShareActivity.shareType.getData();
        File saved = new File(pictures, activity.getString(R.string.foldername)).listFiles()[0];
        assertTrue(uri.getPath().endsWith(saved.getName()));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // JPEG is lossy, so the check uses bounds, red above 200 and blue below 60, not exact
        // colours. x = 20 is the middle line and x = 35 is the right half, which the first mode
        // fills with the mirrored red.
        for (int x : new int[]{20, 35}) {
            assertTrue(Color.red(jpeg.getPixel(x, 20)) > 200 && Color.blue(jpeg.getPixel(x, 20)) < 60);
        }
        assertTrue(activity.isFinishing());
    }
}
