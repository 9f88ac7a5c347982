/*
 * Robolectric tests for the screen that previews a saved picture and offers to share it. One test
 * writes a small JPEG under the public Pictures folder, turns it into a content URI through the
 * app's FileProvider authority and hands it to ShareActivity through its static shareType field.
 * It then checks the preview, the native banner, the send chooser and the home button. The other
 * test checks that the screen finishes at once when that static field is null. Because shareType
 * is static, each test sets it before building the activity.
 */
package com.syneno.prinetro.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.activities.main.MainActivity;
import com.syneno.prinetro.utils.ShareType;

import com.syneno.prinetro.TestState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    @Test
    public void showsSharesAndGoesHome() throws Exception {
        TestState.fresh();
        // As on a device, the public Pictures folder lies inside external storage.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Placing the shadow external storage at the parent of Pictures puts the file under the
        // storage root, so getUriForFile can map it to a content URI.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        File file = new File(pictures, "collage/test.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 20 by 10 bitmap is enough to give the ImageView a decodable picture.
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.photocollage.prinetro.wpic.provider", file);
        ShareActivity.shareType = new ShareType<>(uri);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // Idling runs the work the activity posted during setup, so the preview and banner exist
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(((ImageView) activity.findViewById(R.id.share_imageView)).getDrawable());
        assertTrue(((FrameLayout) activity.findViewById(R.id.native_banner_frame)).getChildCount() > 0);

        activity.findViewById(R.id.share).performClick();
        // The share button starts a chooser, and the ACTION_SEND intent that carries the stream is
        // nested in its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The read grant flag lets whichever app receives the intent open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        activity.findViewById(R.id.home_ll).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Going home both starts MainActivity and finishes the share screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesWithoutShareType() {
        ShareActivity.shareType = null;
        assertTrue(Robolectric.buildActivity(ShareActivity.class).setup().get().isFinishing());
    }
}
