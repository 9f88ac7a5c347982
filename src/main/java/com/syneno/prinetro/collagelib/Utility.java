/*
 * Sizes and decodes the chosen photos within the heap, and holds the editor's static resource
 * tables. The size helpers turn the runtime's heap limit into a largest side in pixels, and the
 * two decoders work to such a side. Each decoder first reads only the image's bounds, picks a
 * power-of-two sample size with sampleSize, then opens the source again to decode the reduced
 * bitmap. getScaledBitmapFromId works from a media-store id and also turns the result upright,
 * while decodeFile reads a file path. The resource arrays are plain lists of drawable and string
 * ids that the editor's lists index by position.
 */
package com.syneno.prinetro.collagelib;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.prinetro.photocollage.photoeditor.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding of the chosen photos, sized for memory, and the editor's resource lists.
 */
public class Utility {

    /**
     * One array of sticker drawables per pack.
     */
    public static final int[][] stickerResIdList = {
            {R.drawable.flag_ball_1, R.drawable.flag_ball_2, R.drawable.flag_ball_3,
                    R.drawable.flag_ball_4, R.drawable.flag_ball_5, R.drawable.flag_ball_6,
                    R.drawable.flag_ball_7, R.drawable.flag_ball_8, R.drawable.flag_ball_9,
                    R.drawable.flag_ball_10, R.drawable.flag_ball_11, R.drawable.flag_ball_12,
                    R.drawable.flag_ball_13, R.drawable.flag_ball_14, R.drawable.flag_ball_15,
                    R.drawable.flag_ball_16, R.drawable.flag_ball_17, R.drawable.flag_ball_18,
                    R.drawable.flag_ball_19, R.drawable.flag_ball_20, R.drawable.flag_ball_21,
                    R.drawable.flag_ball_22, R.drawable.flag_ball_23, R.drawable.flag_ball_24,
                    R.drawable.flag_ball_25, R.drawable.flag_ball_26, R.drawable.flag_ball_27,
                    R.drawable.flag_ball_28, R.drawable.flag_ball_29},
            {R.drawable.country_love_1, R.drawable.country_love_2, R.drawable.country_love_3,
                    R.drawable.country_love_4, R.drawable.country_love_5, R.drawable.country_love_6,
                    R.drawable.country_love_7, R.drawable.country_love_8, R.drawable.country_love_9,
                    R.drawable.country_love_10, R.drawable.country_love_11, R.drawable.country_love_12,
                    R.drawable.country_love_13, R.drawable.country_love_14, R.drawable.country_love_15,
                    R.drawable.country_love_16, R.drawable.country_love_17, R.drawable.country_love_18,
                    R.drawable.country_love_19, R.drawable.country_love_20},
            {R.drawable.food_regular_1, R.drawable.food_regular_2, R.drawable.food_regular_3,
                    R.drawable.food_regular_4, R.drawable.food_regular_5, R.drawable.food_regular_6,
                    R.drawable.food_regular_7, R.drawable.food_regular_8, R.drawable.food_regular_9,
                    R.drawable.food_regular_10, R.drawable.food_regular_11, R.drawable.food_regular_12,
                    R.drawable.food_regular_13, R.drawable.food_regular_14, R.drawable.food_regular_15,
                    R.drawable.food_regular_16, R.drawable.food_regular_17},
            {R.drawable.food_special_1, R.drawable.food_special_2, R.drawable.food_special_3,
                    R.drawable.food_special_4, R.drawable.food_special_5, R.drawable.food_special_6,
                    R.drawable.food_special_7, R.drawable.food_special_8, R.drawable.food_special_9,
                    R.drawable.food_special_10, R.drawable.food_special_11, R.drawable.food_special_12,
                    R.drawable.food_special_13},
            {R.drawable.animal_face_1, R.drawable.animal_face_2, R.drawable.animal_face_3,
                    R.drawable.animal_face_4, R.drawable.animal_face_5, R.drawable.animal_face_6,
                    R.drawable.animal_face_7, R.drawable.animal_face_8, R.drawable.animal_face_9,
                    R.drawable.animal_face_10, R.drawable.animal_face_11, R.drawable.animal_face_12,
                    R.drawable.animal_face_13, R.drawable.animal_face_14, R.drawable.animal_face_15},
            {R.drawable.text_regular_1, R.drawable.text_regular_2, R.drawable.text_regular_3,
                    R.drawable.text_regular_4, R.drawable.text_regular_5, R.drawable.text_regular_6,
                    R.drawable.text_regular_7, R.drawable.text_regular_8, R.drawable.text_regular_9,
                    R.drawable.text_regular_10, R.drawable.text_regular_11, R.drawable.text_regular_12,
                    R.drawable.text_regular_13, R.drawable.text_regular_14},
            {R.drawable.love_regular_1, R.drawable.love_regular_2, R.drawable.love_regular_3,
                    R.drawable.love_regular_4, R.drawable.love_regular_5, R.drawable.love_regular_6,
                    R.drawable.love_regular_7, R.drawable.love_regular_8, R.drawable.love_regular_9,
                    R.drawable.love_regular_10, R.drawable.love_regular_11, R.drawable.love_regular_12},
            {R.drawable.love_special_1, R.drawable.love_special_2, R.drawable.love_special_3,
                    R.drawable.love_special_4, R.drawable.love_special_5, R.drawable.love_special_6,
                    R.drawable.love_special_7, R.drawable.love_special_8, R.drawable.love_special_9,
                    R.drawable.love_special_10, R.drawable.love_special_11, R.drawable.love_special_12},
            {R.drawable.birthday_1, R.drawable.birthday_2, R.drawable.birthday_3,
                    R.drawable.birthday_4, R.drawable.birthday_5, R.drawable.birthday_6,
                    R.drawable.birthday_7, R.drawable.birthday_8, R.drawable.birthday_9,
                    R.drawable.birthday_10, R.drawable.birthday_11, R.drawable.birthday_12},
            {R.drawable.couple_1, R.drawable.couple_2, R.drawable.couple_3, R.drawable.couple_4,
                    R.drawable.couple_5, R.drawable.couple_6, R.drawable.couple_7, R.drawable.couple_8,
                    R.drawable.couple_9},
    };

    /**
     * The tab icon of each pack: its first sticker.
     */
    public static final int[] stickerTabIconList = {
            R.drawable.flag_ball_1, R.drawable.country_love_1, R.drawable.food_regular_1,
            R.drawable.food_special_1, R.drawable.animal_face_1, R.drawable.text_regular_1,
            R.drawable.love_regular_1, R.drawable.love_special_1, R.drawable.birthday_1,
            R.drawable.couple_1};

    /**
     * The tab titles of the effect panel, in page order.
     */
    public static final int[] filterHeaders = {R.string.filter, R.string.frame, R.string.overlay, R.string.texture,
            R.string.blur};

    /**
     * Background patterns, in the two runs R names them (two-digit and three-digit numbers).
     */
    public static final int[][] patternResIdList = {
            {R.drawable.pattern_01, R.drawable.pattern_02, R.drawable.pattern_03,
                R.drawable.pattern_04, R.drawable.pattern_05, R.drawable.pattern_06,
                R.drawable.pattern_07, R.drawable.pattern_08, R.drawable.pattern_09,
                R.drawable.pattern_10, R.drawable.pattern_11, R.drawable.pattern_12,
                R.drawable.pattern_13, R.drawable.pattern_14, R.drawable.pattern_15,
                R.drawable.pattern_16, R.drawable.pattern_17, R.drawable.pattern_18,
                R.drawable.pattern_19, R.drawable.pattern_20, R.drawable.pattern_21,
                R.drawable.pattern_22, R.drawable.pattern_23, R.drawable.pattern_24,
                R.drawable.pattern_25, R.drawable.pattern_26, R.drawable.pattern_27,
                R.drawable.pattern_28, R.drawable.pattern_29, R.drawable.pattern_30,
                R.drawable.pattern_31, R.drawable.pattern_32, R.drawable.pattern_33,
                R.drawable.pattern_34, R.drawable.pattern_35, R.drawable.pattern_36,
                R.drawable.pattern_37, R.drawable.pattern_38, R.drawable.pattern_39,
                R.drawable.pattern_40, R.drawable.pattern_41, R.drawable.pattern_42,
                R.drawable.pattern_43, R.drawable.pattern_44, R.drawable.pattern_45,
                R.drawable.pattern_46, R.drawable.pattern_47, R.drawable.pattern_48,
                R.drawable.pattern_49, R.drawable.pattern_50, R.drawable.pattern_51,
                R.drawable.pattern_52, R.drawable.pattern_53, R.drawable.pattern_54,
                R.drawable.pattern_55, R.drawable.pattern_56, R.drawable.pattern_57},
            {R.drawable.pattern_058, R.drawable.pattern_059, R.drawable.pattern_060,
                R.drawable.pattern_061, R.drawable.pattern_062, R.drawable.pattern_063,
                R.drawable.pattern_064, R.drawable.pattern_065, R.drawable.pattern_066,
                R.drawable.pattern_067, R.drawable.pattern_068, R.drawable.pattern_069,
                R.drawable.pattern_070, R.drawable.pattern_071, R.drawable.pattern_072,
                R.drawable.pattern_073, R.drawable.pattern_074, R.drawable.pattern_075,
                R.drawable.pattern_076, R.drawable.pattern_077, R.drawable.pattern_078,
                R.drawable.pattern_079, R.drawable.pattern_080, R.drawable.pattern_081,
                R.drawable.pattern_082, R.drawable.pattern_083, R.drawable.pattern_084,
                R.drawable.pattern_085, R.drawable.pattern_086, R.drawable.pattern_087,
                R.drawable.pattern_088, R.drawable.pattern_089, R.drawable.pattern_090,
                R.drawable.pattern_091, R.drawable.pattern_092, R.drawable.pattern_093,
                R.drawable.pattern_094, R.drawable.pattern_095, R.drawable.pattern_096,
                R.drawable.pattern_097, R.drawable.pattern_098, R.drawable.pattern_099,
                R.drawable.pattern_100, R.drawable.pattern_101, R.drawable.pattern_102,
                R.drawable.pattern_103, R.drawable.pattern_104, R.drawable.pattern_105,
                R.drawable.pattern_106, R.drawable.pattern_107, R.drawable.pattern_108,
                R.drawable.pattern_109, R.drawable.pattern_110, R.drawable.pattern_111,
                R.drawable.pattern_112, R.drawable.pattern_113, R.drawable.pattern_114,
                R.drawable.pattern_115, R.drawable.pattern_116, R.drawable.pattern_117,
                R.drawable.pattern_118, R.drawable.pattern_119, R.drawable.pattern_120,
                R.drawable.pattern_121, R.drawable.pattern_122, R.drawable.pattern_123,
                R.drawable.pattern_124, R.drawable.pattern_125, R.drawable.pattern_126,
                R.drawable.pattern_127, R.drawable.pattern_128, R.drawable.pattern_129,
                R.drawable.pattern_130, R.drawable.pattern_131, R.drawable.pattern_132,
                R.drawable.pattern_133, R.drawable.pattern_134, R.drawable.pattern_135,
                R.drawable.pattern_136, R.drawable.pattern_137, R.drawable.pattern_138,
                R.drawable.pattern_139, R.drawable.pattern_140, R.drawable.pattern_141,
                R.drawable.pattern_142}
    };

    /**
     * The longest side each of count photos may be decoded at: what a quarter of the heap allows
     * for count ARGB bitmaps, and no more than upperSize.
     */
    public static int maxSizeForDimension(Context context, int count, float upperSize) {
        // The heap limit in bytes is divided by 4 for the quarter, by 4 bytes per ARGB pixel and
        // by count, which leaves the pixels each photo may have; its square root is the side of a
        // square of that area. Example: a 268,435,456-byte limit and count 4 give 4,194,304 pixels
        // and a side of 2048. The division is in double, so count 0 gives infinity and the result
        // is upperSize.
        double side = Math.sqrt(Runtime.getRuntime().maxMemory() / 4.0 / 4 / count);
        // Math.min picks the double overload, and the cast truncates, so 2047.9 becomes 2047.
        return (int) Math.min(upperSize, side);
    }

    /**
     * The longest side of the saved image: what a quarter of the heap allows for one ARGB bitmap,
     * and no more than upperSize.
     */
    public static float maxSizeForSave(Context context, float upperSize) {
        // The same sum with count 1: a 268,435,456-byte limit gives a side of 4096 before
        // upperSize caps it.
        return (float) Math.min(upperSize, Math.sqrt(Runtime.getRuntime().maxMemory() / 4.0 / 4));
    }

    /**
     * Angle in degrees of (x, y) around (centerX, centerY), growing clockwise on the screen.
     */
    public static float pointToAngle(float x, float y, float centerX, float centerY) {
        // atan2 of the offsets gives -180..180; screen y grows downwards, so a point straight
        // right of the centre is 0, straight below is 90 and straight above is -90.
        return (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
    }

    /**
     * Decodes a media-store image no larger than maxSize (half of it for a scrapbook card), turned
     * upright by its orientation in degrees; null when it can't be read.
     */
    public static Bitmap getScaledBitmapFromId(Context context, long id, int orientation, int maxSize, boolean isScrapBook) {
        // The content URI of the image with this row id in the external media collection.
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds the first decode allocates no pixels and only fills outWidth and
        // outHeight for sampleSize.
        options.inJustDecodeBounds = true;
        // try-with-resources closes each stream; a second stream is opened below because this one
        // has already been read.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
        // Scrapbook cards aim at half the side. Example: a 4000x3000 image with maxSize 2048 gets
        // sample 2 (2000 px); as a card the target is 1024 and the sample 4 (1000 px).
        options.inSampleSize = sampleSize(options, isScrapBook ? maxSize / 2 : maxSize);
        // Must be reset, or the second decode would again return only bounds.
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // decodeStream returns null rather than throwing when the data can't be decoded, and
            // the check below passes that null on.
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
        // A null decode goes back unchanged, and any multiple of 360, including 0 and -360, skips
        // the rotation.
        if (bitmap == null || orientation % 360 == 0) return bitmap;
        Matrix matrix = new Matrix();
        // Rotates about the origin; createBitmap then shifts the result so it starts at 0, 0, so
        // 90 turns a 4000x3000 image into 3000x4000.
        matrix.postRotate(orientation);
        // filter true smooths the resampling, which matters for angles that aren't multiples of
        // 90.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may hand back the source itself when nothing changes, so the source is
        // recycled only when a new bitmap was made; recycling it otherwise would free the returned
        // bitmap.
        if (rotated != bitmap) bitmap.recycle();
        return rotated;
    }

    /**
     * Decodes an image file no larger than maxSize (half of it for a scrapbook card); null when it
     * can't be read.
     */
    public static Bitmap decodeFile(String path, int maxSize, boolean isScrapBook) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // FileNotFoundException is an IOException, so a missing path ends in null here.
        try (InputStream in = new FileInputStream(path)) {
            // On a header that can't be decoded, BitmapFactory leaves outWidth and outHeight at
            // -1, sampleSize then returns 1, and the full decode below gets no bitmap.
            BitmapFactory.decodeStream(in, null, options);
            // Cards get the same halved target as in getScaledBitmapFromId, but no rotation is
            // applied here, so the bitmap comes out as its pixels are stored.
            options.inSampleSize = sampleSize(options, isScrapBook ? maxSize / 2 : maxSize);
            options.inJustDecodeBounds = false;
        } catch (IOException e) {
            return null;
        }
        // A fresh stream, since the bounds pass has already read the first one.
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /** The smallest power of two that brings the longer side down to maxSize. */
    private static int sampleSize(BitmapFactory.Options options, int maxSize) {
        // Doubling from 1 keeps the value a power of two, which inSampleSize uses as given.
        // Example: 3000x2000 with maxSize 1000: 3000/1 and 3000/2 are above 1000, 3000/4 = 750 is
        // not, so 4. Because the division is on integers, a longer side of 2049 with maxSize 1024
        // stops at 2 (2049/2 = 1024).
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSize) sample *= 2;
        // With maxSize 0 the loop ends only once the sample exceeds the longer side, when the
        // quotient reaches 0.
        return sample;
    }
}
