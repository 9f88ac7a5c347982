/*
 * Loads the first photo picked in the gallery, scaled from its media id and orientation, and draws
 * a copy of it in which one half is kept and reflected onto the other. Each press of the mirror
 * button advances mode and redraws from the unchanged source. Save compresses the latest drawing
 * to a JPEG and hands its content Uri to ShareActivity through that screen's static fields before
 * starting it. The screen finishes at once when no photo loads.
 */
package com.syneno.prinetro.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.activities.main.GalleryFragment;
import com.syneno.prinetro.collagelib.CollageActivity;
import com.syneno.prinetro.collagelib.Utility;
import com.syneno.prinetro.utils.ShareType;
import com.syneno.prinetro.utils.TranslatesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The mirror effect on one photo: one half is reflected onto the other. The mirror button steps
 * through the directions: left onto right, right onto left, top onto bottom, bottom onto top.
 */
public class MirrorActivity extends BaseActivity {

    /**
     * The loaded photo; never drawn into, so every redraw starts from the original pixels.
     */
    private Bitmap source;
    /**
     * Rebuilt on each draw; save writes whichever result is current.
     */
    private Bitmap mirrored;
    /**
     * 0 to 3, in the order of the directions the button steps through.
     */
    private int mode = 0;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror_new);
        Intent intent = getIntent();
        long[] ids = intent.getLongArrayExtra("photo_id_list");
        int[] orientations = intent.getIntArrayExtra("photo_orientation_list");
        if (ids != null && ids.length > 0) {
            source = Utility.getScaledBitmapFromId(this, ids[0], orientations[0], Utility.maxSizeForDimension(this, 1, CollageActivity.UPPER_SIZE_FOR_LOAD), false);
        }
        // Null when the intent carried no ids or the load failed; the return keeps the rest of
        // onCreate from using it.
        if (source == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.mirror_text_view)).setText(TranslatesUtil.translate("mirror_effect_title", this));
        imageView = findViewById(R.id.layout_mirror);
        findViewById(R.id.button_mirror).setOnClickListener(view -> {
            // Wraps 3 back to 0.
            mode = (mode + 1) % 4;
            drawMirror();
        });
        findViewById(R.id.button_save_mirror_image).setOnClickListener(view -> save());
        drawMirror();
    }

    private void drawMirror() {
        int w = source.getWidth();
        int h = source.getHeight();
        mirrored = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mirrored);
        Rect half;
        // Each half takes the middle column or row of an odd size, which reflects onto itself.
        if (mode == 0) {
            // For w = 5, (5 + 1) / 2 = 3 keeps columns 0 to 2; mode 1 with w / 2 = 2 keeps columns
            // 2 to 4.
            half = new Rect(0, 0, (w + 1) / 2, h);
        } else if (mode == 1) {
            half = new Rect(w / 2, 0, w, h);
        } else if (mode == 2) {
            half = new Rect(0, 0, w, (h + 1) / 2);
        } else {
            half = new Rect(0, h / 2, w, h);
        }
        // First pass copies the kept half unchanged to the same place.
        canvas.drawBitmap(source, half, half, null);
        if (mode < 2) {
            // Maps x to w - x: for w = 4, the left half [0, 2) lands on [2, 4].
            canvas.scale(-1, 1, w / 2f, 0);
        } else {
            // Maps y to h - y, flipping about the middle row.
            canvas.scale(1, -1, 0, h / 2f);
        }
        // Drawing the same rectangle through the flipped canvas puts its reflection on the
        // opposite half.
        canvas.drawBitmap(source, half, half, null);
        imageView.setImageBitmap(mirrored);
    }

    /**
     * Writes the image as the editor does (a JPEG under Pictures, told to the media scanner) and
     * opens the share screen with it.
     */
    private void save() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                + getString(R.string.foldername) + System.currentTimeMillis() + ".jpg";
        File file = new File(path);
        // Creates the target folder if it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            mirrored.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            // On a failed write the screen stays open and nothing is shared.
            return;
        }
        // Lets gallery apps find the new file.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null, null);
        // ShareActivity reads these in its onCreate, so they must be set before it starts; the Uri
        // comes from the provider under GalleryFragment.AUTHORITY.
        ShareActivity.shareType = new ShareType<>(FileProvider.getUriForFile(this, GalleryFragment.AUTHORITY, file));
        ShareActivity.analyticTag = "mirror";
        startActivity(new Intent(this, ShareActivity.class));
        finish();
    }
}
