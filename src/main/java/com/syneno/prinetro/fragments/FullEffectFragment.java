/*
 * Builds a full-screen photo editor that draws a color filter, an overlay, a texture and a border,
 * plus an optional blur, onto a source bitmap, and hands the result to a listener. The picker
 * lists and the blur slider write their choices into a Parameter object shared with a child
 * EffectFragment. A new pick, or releasing the blur slider, calls execQueue, which runs
 * FilterAndAdjustmentTask in the background. That task resets a mutable working copy from the
 * source, blurs it if asked, then runs pipeline, and the result is shown and kept as
 * currentBitmap. setBitmapWithParameter must supply the source before a run, and initPaints must
 * run before any filter is drawn.
 */
package com.syneno.prinetro.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prinetro.photocollage.photoeditor.R;
import com.commit451.nativestackblur.NativeStackBlur;
import com.google.android.material.tabs.TabLayout;
import com.syneno.prinetro.adapters.BlurAdapter;
import com.syneno.prinetro.adapters.MyRecyclerViewAdapter;
import com.syneno.prinetro.adapters.viewholders.BlurVH;
import com.syneno.prinetro.collagelib.Utility;
import com.syneno.prinetro.common_lib.MyAsyncTask;
import com.syneno.prinetro.common_lib.Parameter;
import com.syneno.prinetro.utils.LibUtility;

/**
 * Hosts the effect pickers in a tabbed pager above an EffectFragment child. It keeps the latest
 * rendered bitmap so the apply and close actions can hand it out together with a copy of the
 * chosen parameters.
 */
public class FullEffectFragment extends Fragment {

  private static final String TAG = FullEffectFragment.class.getName();

  /**
   * Child fragment found or created in addFragment. Its parameterGlobal object is the same one
   * this fragment writes picker choices into.
   */
  EffectFragment effectFragment;

  /**
   * Unedited input set by setBitmapWithParameter. Every pipeline run starts again from it, so
   * effects never stack across runs.
   */
  Bitmap sourceBitmap;

  ImageView imageView;

  /**
   * Last bitmap shown as a finished result, set by a background run or by the child's callbacks.
   * While it is null, apply and close report a cancel instead of a result.
   */
  Bitmap currentBitmap;

  /**
   * A working buffer reused across pipeline runs on one source. It is null until the first run.
   */
  Bitmap filterBitmap;

  /**
   * Receives the final bitmap and parameters, a cancel, or a notice that an intermediate bitmap
   * appeared. It must be set before any apply, close or cancel action, because those call it
   * without a null check.
   */
  FullBitmapReady bitmapReadyListener;

  Activity activity;

  Context context;

  /**
   * Puts the child's parameters back without applying them, then tells the listener the edit was
   * cancelled.
   */
  public void cancelFragment() {
    effectFragment.resetParametersWithoutChange();
    bitmapReadyListener.onCancel();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.full_fragment_effect, container, false);
    imageView = view.findViewById(R.id.imageView1);
    // Header bar that the child and the click handler show or hide. It is looked up here so that
    // myClickHandler only has to search again if this lookup failed.
    header = view.findViewById(R.id.full_fragment_apply_filter_header);
    Log.e(TAG, "imageView is null " + (imageView == null));
    // The child fragment must exist before onActivityCreated builds the pickers. The pickers write
    // into parameterGlobal, which addFragment replaces with the child's own object.
    addFragment();
    // The filter paints are created once per view, before any background run can call setFilter.
    initPaints();
    return view;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // context and activity both come from the attached activity; the progress dialog and the
    // picker layout managers use context.
    context = getActivity();
    this.activity = getActivity();
  }

  /**
   * The untouched source is shown first. The pickers are built here, in the pager, tabs and close
   * button of this fragment's own view.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    imageView.setImageBitmap(sourceBitmap);
    initEffectPickers();
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    // State is deliberately not saved.
  }

  /**
   * Copies the current selection of all four picker adapters into the shared parameters, then
   * starts a render, so a single tap re-renders with every layer as currently chosen.
   */
  public void applyChangesOnBitmap() {
    parameterGlobal.selectedFilterIndex = filterAdapter.getSelectedIndex();
    parameterGlobal.selectedBorderIndex = borderAdapter.getSelectedIndex();
    parameterGlobal.selectedTextureIndex = textureAdapter.getSelectedIndex();
    parameterGlobal.selectedOverlayIndex = overlayAdapter.getSelectedIndex();
    execQueue();
  }

  /**
   * Index 0 means no texture, and nothing is drawn when the fragment is detached. The blend mode
   * comes from textureModes: MULTIPLY or OVERLAY when listed, otherwise SCREEN. A thumb request
   * decodes the small resource; a full request decodes the large one, halved in each dimension
   * when free memory is 10000 * 1024 or less. The texture is then stretched to the field, so a
   * 512x512 texture on a 1024x768 field is scaled by 2 across and 1.5 down.
   */
  public void applyTexture(Bitmap field, int index, boolean thumb) {
    if (index != 0 && isAdded()) {
      Paint texturePaint;
      texturePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      PorterDuff.Mode mode = PorterDuff.Mode.SCREEN;
      if (LibUtility.textureModes[index] == LibUtility.MODE_MULTIPLY) {
        mode = PorterDuff.Mode.MULTIPLY;
      } else if (LibUtility.textureModes[index] == LibUtility.MODE_OVERLAY) {
        mode = PorterDuff.Mode.OVERLAY;
      }
      texturePaint.setXfermode(new PorterDuffXfermode(mode));
      Matrix matrix = new Matrix();
      Bitmap textureBitmap;
      if (thumb) {
        textureBitmap = BitmapFactory.decodeResource(getResources(), LibUtility.textureResThumb[index]);
      }
      else {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (LibUtility.getLeftSizeOfMemory() > 10000 * 1024) {
          options.inSampleSize = 1;
        }
        else {
          options.inSampleSize = 2;
        }
        textureBitmap = BitmapFactory.decodeResource(getResources(), LibUtility.textureRes[index], options);
      }
      float widthScale = field.getWidth() / (float) textureBitmap.getWidth();
      float heightScale = field.getHeight() / (float) textureBitmap.getHeight();
      //scale
      matrix.reset();
      Canvas canvas = new Canvas(field);
      matrix.postScale(widthScale, heightScale);
      canvas.drawBitmap(textureBitmap, matrix, texturePaint);
      // The decoded texture is only needed for this one draw, so its memory is released at once
      // instead of waiting for garbage collection.
      if (textureBitmap != null && field != textureBitmap)
        textureBitmap.recycle();
    }
  }

  /**
   * overlayMode == 0 selects OVERLAY, overlayMode == 2 draws with no xfermode (plain
   * source-over), and any other value selects SCREEN. The overlay is stretched on each axis on its
   * own to fill the field. For example, a 500x400 overlay on a 1000x1200 field is scaled by 2 and 3.
   */
  public void applyOverlay(Bitmap overlay, Bitmap field, int overlayMode) {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setFilterBitmap(true);
    PorterDuff.Mode mode = PorterDuff.Mode.SCREEN;
    if (overlayMode == 0) {
      mode = PorterDuff.Mode.OVERLAY;
    }
    PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(mode);
    PorterDuffXfermode xfermode;
    if (overlayMode == 2) {
      xfermode = null;
    } else {
      xfermode = porterDuffXfermode;
    }
    paint.setXfermode(xfermode);
    Matrix matrix = new Matrix();
    float widthScale = field.getWidth() / (float) overlay.getWidth();
    float heightScale = field.getHeight() / (float) overlay.getHeight();
    //scale
    matrix.reset();
    Canvas canvas = new Canvas(field);
    matrix.postScale(widthScale, heightScale);
    canvas.drawBitmap(overlay, matrix, paint);
  }

  /**
   * Returns 0 for every index, so the MULTIPLY branch in setBorder is not taken and borders are
   * drawn with the plain paint.
   */
  static int getBorderMode(int index) {
    return 0;
  }

  /**
   * Returns 2 (a plain draw) only for overlay index 2 and 1 (SCREEN) for every other index, so the
   * pipeline never asks applyOverlay for OVERLAY mode.
   */
  static int getOverlayMode(int index) {
    if (index == 2) {
      return 2;
    }
    return 1;
  }

  /**
   * Decodes the overlay for a picker index as ARGB_8888, using the same memory test as
   * applyTexture to pick full or half size. It returns null for index 0, for an index past
   * overlayDrawableList, or when the fragment is detached, and the pipeline then skips the
   * overlay.
   */
  public Bitmap getOverlayBitmap(int index) {
    if (isAdded()) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inPreferredConfig = Bitmap.Config.ARGB_8888;
      if (LibUtility.getLeftSizeOfMemory() > 10000 * 1024) {
        options.inSampleSize = 1;
      }
      else {
        options.inSampleSize = 2;
      }
      if (index > 0 && index < LibUtility.overlayDrawableList.length) {
        Bitmap overlayBmp = BitmapFactory.decodeResource(getResources(), LibUtility.overlayDrawableList[index],
            options);
        // A decode may still give another config despite inPreferredConfig, so the bitmap is
        // copied to ARGB_8888. The original is released only when the copy is a different object.
        if (overlayBmp.getConfig() != Bitmap.Config.ARGB_8888) {
          Bitmap bmOverlay = overlayBmp.copy(Bitmap.Config.ARGB_8888, false);
          if (bmOverlay != overlayBmp) {
            overlayBmp.recycle();
          }
          overlayBmp = bmOverlay;
        }
        int overlayWidth = overlayBmp.getWidth();
        int overlayHeight = overlayBmp.getHeight();
        //if both bitmaps not in same orientation then we need to rotate overlay bitmap
        if (sourceBitmap.getHeight() > sourceBitmap.getWidth() && overlayHeight < overlayWidth
            || sourceBitmap.getHeight() < sourceBitmap.getWidth() && overlayHeight > overlayWidth) {
          Matrix rotateMatrix = new Matrix();
          rotateMatrix.postRotate(90);
          Bitmap rotatedBitmap = Bitmap.createBitmap(overlayBmp, 0, 0, overlayBmp.getWidth(), overlayBmp.getHeight(),
              rotateMatrix,
              true);
          if (rotatedBitmap != overlayBmp) {
            overlayBmp.recycle();
          }
          overlayBmp = rotatedBitmap;
        }
        return overlayBmp;
      }
    }
    return null;
  }

  /**
   * Draws the border for an index stretched over the whole field, the same way as textures. Index
   * 0, an index outside borderRes, or a detached fragment draws nothing. It is synchronized on the
   * fragment, so two border draws never run at the same time.
   */
  public synchronized void setBorder(Bitmap field, int index, boolean thumb) {
    if (!isAdded()) {
      return;
    }
    Paint borderPaint;
    if ((index != 0) && (LibUtility.borderRes.length > index)) {
      borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      if (getBorderMode(index) == 1)
        borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
      Bitmap borderBitmap;
      Matrix matrix = new Matrix();
      if (thumb) {
        borderBitmap = BitmapFactory.decodeResource(getResources(), LibUtility.borderResThumb[index]);
      }
      else
        borderBitmap = BitmapFactory.decodeResource(getResources(), LibUtility.borderRes[index]);
      float widthScale = field.getWidth() / (float) borderBitmap.getWidth();
      float heightScale = field.getHeight() / (float) borderBitmap.getHeight();
      //scale
      matrix.reset();
      Canvas canvas = new Canvas(field);
      matrix.postScale(widthScale, heightScale);
      canvas.drawBitmap(borderBitmap, matrix, borderPaint);
      if (borderBitmap != null && field != borderBitmap)
        borderBitmap.recycle();
    }
  }

  public Paint scrimPaint;
  public Paint limePaint;
  public Paint milkPaint;
  public Paint peachyPaint;
  public Paint bwPaint;
  public Paint polaroidPaint;
  public Paint darkenPaint;
  public Paint abc1Paint;
  public Paint abc2Paint;
  public Paint abc3Paint;
  public Paint abc4Paint;
  public Paint sepiaPaint;
  public Paint grayPaint;
  public Paint invertPaint;
  public Paint abcPaint;
  public Paint purplePaint;
  public Paint yellowPaint;
  public Paint coldlifePaint;
  public Paint cyanPaint;
  public Paint sepiumPaint;
  public Paint oldtimesPaint;
  public Paint lightenPaint;

  /**
   * Builds one Paint per filter, each holding a ColorMatrixColorFilter. Android applies such a 4x5
   * matrix row by row: each output channel is the row's first four entries times R, G, B and A,
   * plus the fifth entry as an offset on the 0 to 255 scale. For example, a red value of 200
   * through the darken row (0.5, 0, 0, 0, 0) becomes 100.
   */
  public void initPaints() {
    sepiaPaint = new Paint();
    ColorMatrix sepiaMatrix = new ColorMatrix();
    float sepiaMatrixArray[] = {
        0.393f, 0.769f, 0.189f, 0.0f, 0.0f, 0.349f,
        0.686f, 0.168f, 0.0f, 0.0f, 0.272f, 0.534f, 0.131f,
        0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
    sepiaMatrix.set(sepiaMatrixArray);
    sepiaPaint.setColorFilter(new ColorMatrixColorFilter(sepiaMatrix));

    grayPaint = new Paint();
    ColorMatrix grayscaleMatrix = new ColorMatrix();
    // setSaturation(0) builds the matrix for a saturation of zero, so color is removed from each
    // pixel.
    grayscaleMatrix.setSaturation(0);
    grayPaint.setColorFilter(new ColorMatrixColorFilter(grayscaleMatrix));

    invertPaint = new Paint();
    ColorMatrix invertMatrix = new ColorMatrix();
    // Each color row is -1 with an offset of 255, so a red of 200 becomes 55 and alpha is passed
    // through unchanged.
    invertMatrix.set(new float[] { -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 });
    invertPaint.setColorFilter(new ColorMatrixColorFilter(invertMatrix));

    polaroidPaint = new Paint();
    ColorMatrix polaroidMatrix = new ColorMatrix();
    polaroidMatrix.set(new float[] { 2, 0, 0, 0, -130, 0, 2, 0, 0, -130, 0, 0, 2, 0, -130, 0, 0, 0, 1, 0 });
    polaroidPaint.setColorFilter(new ColorMatrixColorFilter(polaroidMatrix));

    scrimPaint = new Paint();
    ColorMatrix scrimMatrix = new ColorMatrix();
    scrimMatrix.set(new float[] { 5, 0, 0, 0, -254, 0, 5, 0, 0, -254, 0, 0, 5, 0, -254, 0, 0, 0, 1, 0 });
    scrimPaint.setColorFilter(new ColorMatrixColorFilter(scrimMatrix));

    abcPaint = new Paint();
    ColorMatrix abcMatrix = new ColorMatrix();
    abcMatrix.set(new float[] { 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0 });
    abcPaint.setColorFilter(new ColorMatrixColorFilter(abcMatrix));

    abc1Paint = new Paint();
    ColorMatrix abcMatrix1 = new ColorMatrix();
    abcMatrix1.set(new float[] {
        -0.36F, 1.691F, -0.32F, 0, 0,
        0.325F, 0.398F, 0.275F, 0, 0,
        0.79F, 0.796F, -0.76F, 0, 0,
        0, 0, 0, 1, 0 });
    abc1Paint.setColorFilter(new ColorMatrixColorFilter(abcMatrix1));

    abc2Paint = new Paint();
    ColorMatrix abcMatrix2 = new ColorMatrix();
    abcMatrix2.set(new float[] {
        -.41f, .539f, -.873f, 0, 0,
        .452f, .666f, -.11f, 0, 0,
        -.3f, 1.71f, -.4f, 0, 0,
        0, 0, 0, 1, 0 });
    abc2Paint.setColorFilter(new ColorMatrixColorFilter(abcMatrix2));

    abc3Paint = new Paint();
    ColorMatrix abcMatrix3 = new ColorMatrix();
    abcMatrix3.set(new float[] {
        3.074F, -1.82F, -0.24F, 0, 50.8F,
        -0.92F, 2.171F, -0.24F, 0, 50.8F,
        -0.92F, -1.82F, 3.754F, 0, 50.8F,
        0, 0, 0, 1, 0 });
    abc3Paint.setColorFilter(new ColorMatrixColorFilter(abcMatrix3));

    abc4Paint = new Paint();
    ColorMatrix abcMatrix4 = new ColorMatrix();
    abcMatrix4.set(new float[] {
        0.14F, 0.45F, 0.05F, 0, 0,
        0.12F, 0.39F, 0.04F, 0, 0,
        0.08F, 0.28F, 0.03F, 0, 0,
        0, 0, 0, 1, 0 });
    abc4Paint.setColorFilter(new ColorMatrixColorFilter(abcMatrix4));

    purplePaint = new Paint();
    ColorMatrix purpleMatrix = new ColorMatrix();
    purpleMatrix.set(new float[] { 1, -0.2f, 0, 0, 0,
        0, 1, 0, -0.1f, 0,
        0, 1.2f, 1, 0.1f, 0,
        0, 0, 1.7f, 1, 0 });
    purplePaint.setColorFilter(new ColorMatrixColorFilter(purpleMatrix));

    yellowPaint = new Paint();
    ColorMatrix yellowMatrix = new ColorMatrix();
    yellowMatrix
        .set(new float[] { 1, 0, 0, 0, 0, -0.2f, 1, 0.3f, 0.1f, 0, -3.0f, 0, 1, 0, 0, 0, 0, 0, 1, 0 });
    yellowPaint.setColorFilter(new ColorMatrixColorFilter(yellowMatrix));

    cyanPaint = new Paint();
    ColorMatrix cyanMatrix = new ColorMatrix();
    cyanMatrix.set(new float[]
        { 1, 0, 0, 1.9f, -2.2f, 0, 1, 0, 0, 0.3f, 3.0f, 0, 1, 0, 0.5f, 0, 0, 0, 1, 0.2f });
    cyanPaint.setColorFilter(new ColorMatrixColorFilter(cyanMatrix));

    bwPaint = new Paint();
    ColorMatrix bwMatrix = new ColorMatrix();
    bwMatrix.set(new float[]
        { 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 1, 0 });
    bwPaint.setColorFilter(new ColorMatrixColorFilter(bwMatrix));

    oldtimesPaint = new Paint();
    ColorMatrix oldtimesMatrix = new ColorMatrix();
    oldtimesMatrix
        .set(new float[] { 1, 0, 0, 0, 0, -0.4f, 1.3f, -0.4f, 0.2f, -0.1f, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 });
    oldtimesPaint.setColorFilter(new ColorMatrixColorFilter(oldtimesMatrix));

    coldlifePaint = new Paint();
    ColorMatrix coldlifeMatrix = new ColorMatrix();
    coldlifeMatrix.set(new float[]
        { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, -0.2f, 0.2f, 0.1f, 0.4f, 0.0f, 0, 0, 0, 1, 0 });
    coldlifePaint.setColorFilter(new ColorMatrixColorFilter(coldlifeMatrix));

    sepiumPaint = new Paint();
    ColorMatrix sepiumMatrix = new ColorMatrix();
    sepiumMatrix
        .set(new float[] { 1.3f, -0.3f, 1.1f, 0, 0, 0, 1.3f, 0.2f, 0, 0, 0, 0, 0.8f, 0.2f, 0, 0, 0, 0, 1, 0 });
    sepiumPaint.setColorFilter(new ColorMatrixColorFilter(sepiumMatrix));

    milkPaint = new Paint();
    ColorMatrix milkMatrix = new ColorMatrix();
    milkMatrix.set(new float[]
        { 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0.6f, 1, 0, 0, 0, 0, 0, 1, 0 });
    milkPaint.setColorFilter(new ColorMatrixColorFilter(milkMatrix));

    limePaint = new Paint();
    ColorMatrix limeMatrix = new ColorMatrix();
    limeMatrix.set(new float[]
        { 1, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0.5f, 0, 0, 0, 0, 1, 0 });
    limePaint.setColorFilter(new ColorMatrixColorFilter(limeMatrix));

    peachyPaint = new Paint();
    ColorMatrix peachyMatrix = new ColorMatrix();
    peachyMatrix.set(new float[]
        { 1, 0, 0, 0, 0, 0, 0.5f, 0, 0, 0, 0, 0, 0, 0.5f, 0, 0, 0, 0, 1, 0 });
    peachyPaint.setColorFilter(new ColorMatrixColorFilter(peachyMatrix));

    lightenPaint = new Paint();
    ColorMatrix lightenMatrix = new ColorMatrix();
    lightenMatrix.set(new float[]
        { 1.5f, 0, 0, 0, 0, 0, 1.5f, 0, 0, 0, 0, 0, 1.5f, 0, 0, 0, 0, 0, 1, 0 });
    lightenPaint.setColorFilter(new ColorMatrixColorFilter(lightenMatrix));

    darkenPaint = new Paint();
    ColorMatrix darkenMatrix = new ColorMatrix();
    darkenMatrix.set(new float[]
        { 0.5f, 0, 0, 0, 0, 0, 0.5f, 0, 0, 0, 0, 0, 0.5f, 0, 0, 0, 0, 0, 1, 0 });
    darkenPaint.setColorFilter(new ColorMatrixColorFilter(darkenMatrix));
  }

  /**
   * Redraws the bitmap onto itself through one filter paint, so the color filter replaces its
   * pixels in place. Picker index 0 means no filter, so i = index - 1 and i == -1 draws nothing.
   * An index at or past filterBitmapTitle.length falls back to 0, and i values above 21 match no
   * branch. For example, index 3 gives i = 2 and purplePaint, and index 22 gives i = 21 and
   * peachyPaint.
   */
  public void setFilter(int index, Bitmap bitmap) {
    if (index >= EffectFragment.filterBitmapTitle.length) {
      index = 0;
    }
    int i;
    Canvas canvas;
    i = index - 1;
    if (i != -1) {
      if (i == 0) {
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, grayPaint);
      } else if (i == 1) {
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, sepiaPaint);
      } else if (i == 2) {
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, purplePaint);
      } else if (i == 3) {
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, yellowPaint);
      } else if (i == 4) {
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, milkPaint);
      } else if (i == 5) {
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, coldlifePaint);
      } else if (i == 6) {
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, bwPaint);
      } else if (i == 7) {
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, limePaint);
      } else if (i == 8) {
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, sepiumPaint);
      } else if (i == 9) {
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, oldtimesPaint);
      } else if (i == 10) {
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, cyanPaint);
      } else if (i == 11) {
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, polaroidPaint);
      } else if (i == 12) {
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, invertPaint);
      } else if (i == 13) {
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, abc1Paint);
      } else if (i == 14) {
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, abc4Paint);
      } else if (i == 15) {
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, lightenPaint);
      } else if (i == 16) {
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, abc3Paint);
      } else if (i == 17) {
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, scrimPaint);
      } else if (i == 18) {
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, abc2Paint);
      } else if (i == 19) {
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, darkenPaint);
      } else if (i == 20) {
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, abcPaint);
      } else if (i == 21) {
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, peachyPaint);
      }
    }
  }

  /**
   * Replaced in addFragment with the child's own Parameter, so picker listeners and the child read
   * and write one shared set of choices.
   */
  public Parameter parameterGlobal = new Parameter();

  FilterAndAdjustmentTask filterTask;

  /**
   * Starts a render only if no task exists yet or the last one has left RUNNING. A request made
   * while a render is running starts no new task, and the screen keeps the earlier result until
   * another pick or slider release comes in.
   */
  public void execQueue() {
    if (filterTask == null || filterTask.getStatus() != MyAsyncTask.Status.RUNNING) {
      filterTask = new FilterAndAdjustmentTask();
      try {
        filterTask.execute();
      } catch (Exception e) {
      }
    }
  }

  /**
   * True from onPreExecute until the task finishes or finds the fragment detached.
   */
  boolean inFilterAndAdjustment = false;

  /**
   * One render on a background thread: onPreExecute shows a progress dialog, doInBackground builds
   * the image, and onPostExecute shows it and stores it as currentBitmap.
   */
  class FilterAndAdjustmentTask extends MyAsyncTask<Void, Void, Void> {
    int lastBlurRadius = -1;
    Matrix matrixBlur = new Matrix();
    Paint paintBlur = new Paint(Paint.FILTER_BITMAP_FLAG);
    ProgressDialog progressDialog;
    Bitmap smallBitmap;

    @Override
    public void onPreExecute() {
      super.onPreExecute();
      inFilterAndAdjustment = true;
      try {
        // Building or showing the dialog can throw when the context is no longer usable; the
        // failure is only logged, and the render still goes ahead.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
      }
      catch (Exception e) {
        e.printStackTrace();
      }

    }

    @Override
    public Void doInBackground(Void... params) {
      if (isAdded()) {
        // The first run after a new source makes a mutable ARGB_8888 copy. Later runs paint the
        // source back over the same buffer, which clears the effects of the previous run before
        // new ones are drawn.
        if (filterBitmap == null) {
          filterBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else
          new Canvas(filterBitmap).drawBitmap(sourceBitmap, 0, 0, new Paint());
        new Canvas(filterBitmap).drawBitmap(sourceBitmap, 0, 0, new Paint());
        // A blur radius above 0 blurs a fresh mutable copy of the source, and the result becomes
        // the working bitmap. Filter and overlays are then drawn on the blurred image, not on the
        // plain one.
        if (parameterGlobal.blur > 0) {
          filterBitmap = NativeStackBlur.process(sourceBitmap.copy(sourceBitmap.getConfig(), true), parameterGlobal.blur);
        }

        // The fragment can be detached while the blur runs; the pipeline needs getResources, so a
        // detached fragment cancels the task instead.
        if (isAdded()) {
          pipeline(filterBitmap);
        }
        else {
          this.cancel(true);
          inFilterAndAdjustment = false;
        }
      } else {
        inFilterAndAdjustment = false;
      }
      return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      inFilterAndAdjustment = false;
      try {
        // The dismiss is guarded because the dialog may be null if it failed to show.
        progressDialog.dismiss();
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      // A result that finishes after detaching is neither shown nor stored.
      if (isAdded()) {
        imageView.setImageBitmap(filterBitmap);
        currentBitmap = filterBitmap;
      }


    }

    /**
     * A task stopped because the fragment was detached still closes its progress dialog.
     */
    @Override
    public void onCancelled(Void aVoid) {
      try {
        progressDialog.dismiss();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * Draws the effects onto field in a fixed order: color filter, overlay, texture, then border.
     * Each later layer blends over what came before. The border comes last, so neither the filter
     * nor the blends change it.
     */
    public void pipeline(Bitmap field) {
      if (parameterGlobal.selectedFilterIndex <= 22) {
        setFilter(parameterGlobal.selectedFilterIndex, field);
      }
      // A freshly decoded overlay is used only if it exists and has not been recycled; index 0 or
      // a detached fragment yields null and skips this layer.
      Bitmap overlayBitmap = getOverlayBitmap(parameterGlobal.selectedOverlayIndex);
      if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
        applyOverlay(overlayBitmap, field, getOverlayMode(parameterGlobal.selectedOverlayIndex));
      }
      // false asks for the full-size texture and border resources, not the thumbnails used in the
      // picker lists.
      applyTexture(field, parameterGlobal.selectedTextureIndex, false);
      setBorder(field, parameterGlobal.selectedBorderIndex, false);
      Canvas canvas = new Canvas(field);
      if (parameterGlobal.selectedFilterIndex < 22)
        canvas.drawBitmap(field, 0, 0, new Paint());
    }
  }

  /**
   * Sets a new source and shows it at once. filterBitmap goes back to null, so the next run
   * allocates a buffer the size of the new source instead of drawing onto the old one.
   */
  public void setBitmapWithParameter(Bitmap sourceBitmap, Parameter parameter) {
    this.sourceBitmap = sourceBitmap;
    filterBitmap = null;
    if (imageView != null) {
      imageView.setImageBitmap(this.sourceBitmap);
    }
    if (effectFragment != null) {
      // The child keeps its blur setting only when the incoming Parameter has the same id as the
      // child's current one; otherwise it is given the bitmap through setBitmapAndResetBlur.
      if (parameter != null && effectFragment.parameterGlobal != null && parameter.getId() == effectFragment.parameterGlobal.id) {
        effectFragment.setBitmap(this.sourceBitmap);
      } else {
        effectFragment.setBitmapAndResetBlur(this.sourceBitmap);
      }

      if (parameter != null) {
        effectFragment.setParameters(parameter);
        // The adapters are null until initEffectPickers has run, so before that only the child
        // receives the restored choices. All four adapters are created together, so checking
        // filterAdapter covers the other three.
        if (filterAdapter != null) {
          filterAdapter.setSelectedIndex(parameter.selectedFilterIndex);
          borderAdapter.setSelectedIndex(parameter.selectedBorderIndex);
          overlayAdapter.setSelectedIndex(parameter.selectedOverlayIndex);
          textureAdapter.setSelectedIndex(parameter.selectedTextureIndex);
        }
      }
    }
  }

  /**
   * Runs once per fragment instance, since effectFragment stays set after the first call. Looking
   * up the tag first reuses a child the fragment manager already restored, so a second child is
   * not stacked on top of it.
   */
  public void addFragment() {
    if (effectFragment == null) {
      effectFragment = (EffectFragment) getChildFragmentManager().findFragmentByTag("MY_FRAGMENT");
      if (effectFragment == null) {
        effectFragment = new EffectFragment();
        Log.e(TAG, "EffectFragment == null");
        effectFragment.setArguments(getArguments());
        getChildFragmentManager().beginTransaction().add(R.id.fragment_container, effectFragment, "MY_FRAGMENT").commit();
      }
      // Sharing the child's Parameter object means picker choices made here are the same ones the
      // child reads and resets.
      parameterGlobal = effectFragment.parameterGlobal;
      getChildFragmentManager().beginTransaction().show(effectFragment).commit();
      // When the child finishes, its result is shown and stored. A copy of its parameters is taken
      // before the reset, then both go to the listener; taking the copy after the reset would
      // report reset values.
      effectFragment.setDoneReadyListener(new EffectFragment.DoneBitmapReady() {
        @Override
        public void onBitmapReady(Bitmap bitmap) {
          imageView.setImageBitmap(bitmap);
          currentBitmap = bitmap;
          Parameter parameter = new Parameter(effectFragment.parameterGlobal);
          effectFragment.resetParametersWithoutChange();
          bitmapReadyListener.onBitmapReady(FullEffectFragment.this.currentBitmap, parameter);
        }
      });
      // Intermediate results from the child are shown and stored as currentBitmap, and the
      // listener only hears onAppear, with no bitmap or parameters.
      effectFragment.setBitmapReadyListener(new EffectFragment.BitmapReady() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onBitmapReady(Bitmap bitmap) {
          imageView.setImageBitmap(bitmap);
          currentBitmap = bitmap;
          bitmapReadyListener.onAppear();
        }
      });
      effectFragment.setHideHeaderListener(new HideHeaderListener() {
        @Override
        public void hide(boolean hide) {
          if (hide) {
            header.setVisibility(View.VISIBLE);
          } else {
            header.setVisibility(View.INVISIBLE);
          }
        }
      });

    }
  }

  public void setFullBitmapReadyListener(FullBitmapReady bitmapReadyListener) {
    this.bitmapReadyListener = bitmapReadyListener;
  }

  /**
   * Routes taps from the layout. The apply button reports currentBitmap with a copy of the
   * parameters, or a cancel if nothing was rendered yet. The cancel button resets and reports a
   * cancel. Any other id is passed to the child after the header is shown or hidden.
   */
  public void myClickHandler(View view) {
    if (view.getId() == R.id.button_apply_filter) {
      if (currentBitmap == null) {
        effectFragment.resetParametersWithoutChange();
        bitmapReadyListener.onCancel();
        return;
      }
      Parameter parameter = new Parameter(effectFragment.parameterGlobal);
      effectFragment.resetParametersWithoutChange();
      bitmapReadyListener.onBitmapReady(currentBitmap, parameter);
    } else if (view.getId() == R.id.button_cancel_filter) {
      effectFragment.resetParametersWithoutChange();
      bitmapReadyListener.onCancel();
    } else {
      if (header == null) {
        header = getView().findViewById(R.id.full_fragment_apply_filter_header);
      }
      int id = view.getId();
      // The header stays visible only for the library OK, library cancel and filter reset buttons;
      // any other id hides it while the child shows its own controls.
      if (id != R.id.button_lib_cancel && id != R.id.button_lib_ok && id != R.id.button_filter_reset) {
        header.setVisibility(View.INVISIBLE);
      }
      else {
        header.setVisibility(View.VISIBLE);
      }
      effectFragment.myClickHandler(id);
    }
  }

  /**
   * Entry point for the blur slider once the finger lifts, so dragging stores values without
   * starting a render for every step.
   */
  public void callBack() {
    execQueue();
  }


  MyRecyclerViewAdapter filterAdapter;
  MyRecyclerViewAdapter borderAdapter;
  MyRecyclerViewAdapter textureAdapter;
  MyRecyclerViewAdapter overlayAdapter;

  /**
   * One page per tab header; initEffectPickers fills positions 0 to 4, and the pager and tab setup
   * both use the length of filterHeaders.
   */
  private final RecyclerView[] rcvPacks = new RecyclerView[Utility.filterHeaders.length];

  View header;

  /**
   * Builds one horizontal list per tab: filters, borders, overlays, textures and blur. A tap on
   * any of the four picker lists re-renders through applyChangesOnBitmap, and each list's
   * selected-index listener also writes its own field of the shared parameters. The pages are put
   * in a ViewPager tied to the tab strip. It returns early with no activity, because the lists and
   * layout managers need a context.
   */
  private void initEffectPickers() {
    if (getActivity() == null) {
      return;
    }
    for (int index_rcv = 0; index_rcv < Utility.filterHeaders.length; index_rcv++) {
      switch (index_rcv) {
        case 0:
          filterAdapter = new MyRecyclerViewAdapter(LibUtility.filterResThumb, new MyRecyclerViewAdapter.RecyclerAdapterIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
              applyChangesOnBitmap();
            }
          }, R.color.colorTransparent, R.color.colorTransparent, 100);
          filterAdapter.setSelectedIndexChangedListener(new MyRecyclerViewAdapter.SelectedIndexChangedListener() {
            @Override
            public void selectedIndexChanged(int selectedIndex) {
              parameterGlobal.selectedFilterIndex = selectedIndex;
            }
          });
          RecyclerView filterRecyclerView = new RecyclerView(getActivity(), null, R.style.VerticalRecyclerView);
          LinearLayoutManager filterLayoutManager = new LinearLayoutManager(context);
          filterLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
          filterRecyclerView.setLayoutManager(filterLayoutManager);
          filterRecyclerView.setAdapter(filterAdapter);
          filterRecyclerView.setItemAnimator(new DefaultItemAnimator());
          rcvPacks[index_rcv] = filterRecyclerView;
          break;
        case 1:
          borderAdapter = new MyRecyclerViewAdapter(LibUtility.borderResThumb,
              new MyRecyclerViewAdapter.RecyclerAdapterIndexChangedListener() {
                @Override
                public void onIndexChanged(int index) {
                  applyChangesOnBitmap();
                }
              }, R.color.colorTransparent, R.color.colorTransparent, 100);
          borderAdapter.setSelectedIndexChangedListener(new MyRecyclerViewAdapter.SelectedIndexChangedListener() {
            @Override
            public void selectedIndexChanged(int selectedIndex) {
              parameterGlobal.selectedBorderIndex = selectedIndex;
            }
          });
          RecyclerView borderRecyclerView = new RecyclerView(getActivity(), null, R.style.VerticalRecyclerView);
          LinearLayoutManager borderLayoutManager = new LinearLayoutManager(context);
          borderLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
          borderRecyclerView.setLayoutManager(borderLayoutManager);
          borderRecyclerView.setAdapter(borderAdapter);
          borderRecyclerView.setItemAnimator(new DefaultItemAnimator());
          rcvPacks[index_rcv] = borderRecyclerView;
          break;
        case 2:
          overlayAdapter = new MyRecyclerViewAdapter(LibUtility.overlayResThumb,
              new MyRecyclerViewAdapter.RecyclerAdapterIndexChangedListener() {
                @Override
                public void onIndexChanged(int index) {
                  applyChangesOnBitmap();
                }
              }, R.color.colorTransparent, R.color.colorTransparent, 100);
          overlayAdapter.setSelectedIndexChangedListener(new MyRecyclerViewAdapter.SelectedIndexChangedListener() {
            @Override
            public void selectedIndexChanged(int selectedIndex) {
              parameterGlobal.selectedOverlayIndex = selectedIndex;
            }
          });
          RecyclerView overlayRecyclerView = new RecyclerView(getActivity(), null, R.style.VerticalRecyclerView);
          LinearLayoutManager overlayLayoutManager = new LinearLayoutManager(context);
          overlayLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
          overlayRecyclerView.setLayoutManager(overlayLayoutManager);
          overlayRecyclerView.setAdapter(overlayAdapter);
          overlayRecyclerView.setItemAnimator(new DefaultItemAnimator());
          rcvPacks[index_rcv] = overlayRecyclerView;
          break;
        case 3:
          textureAdapter = new MyRecyclerViewAdapter(LibUtility.textureResThumb,
              new MyRecyclerViewAdapter.RecyclerAdapterIndexChangedListener() {
                @Override
                public void onIndexChanged(int index) {
                  applyChangesOnBitmap();
                }
              }, R.color.colorTransparent, R.color.colorTransparent, 100);
          textureAdapter.setSelectedIndexChangedListener(new MyRecyclerViewAdapter.SelectedIndexChangedListener() {
            @Override
            public void selectedIndexChanged(int selectedIndex) {
              parameterGlobal.selectedTextureIndex = selectedIndex;
            }
          });
          RecyclerView textureRecyclerView = new RecyclerView(getActivity(), null, R.style.VerticalRecyclerView);
          LinearLayoutManager textureLayoutManager = new LinearLayoutManager(context);
          textureLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
          textureRecyclerView.setLayoutManager(textureLayoutManager);
          textureRecyclerView.setAdapter(textureAdapter);
          textureRecyclerView.setItemAnimator(new DefaultItemAnimator());
          rcvPacks[index_rcv] = textureRecyclerView;
          break;
        case 4:
          BlurAdapter blurAdapter = new BlurAdapter(new BlurVH.BlurListener() {
            @Override
            public void onChange(float value) {
              // Moving the slider only stores the rounded-down radius; the render waits for
              // onStopTrack.
              parameterGlobal.setBlur((int) value);
            }

            @Override
            public void onStopTrack() {
              callBack();
            }
          });
          RecyclerView blurRecyclerView = new RecyclerView(getActivity(), null, R.style.VerticalRecyclerView);
          LinearLayoutManager blurLayoutManager = new LinearLayoutManager(context);
          blurLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
          blurRecyclerView.setLayoutManager(blurLayoutManager);
          blurRecyclerView.setAdapter(blurAdapter);
          blurRecyclerView.setItemAnimator(new DefaultItemAnimator());
          rcvPacks[index_rcv] = blurRecyclerView;
          break;
      }
    }

    ViewPager mViewPager = getView().findViewById(R.id.pager_emoji_expanded);
    TabLayout mTabLayout = getView().findViewById(R.id.tab_emoji_expanded);
    ImageView closeButton = getView().findViewById(R.id.close_btn_stickers);
    // Works like the apply button in myClickHandler: it reports currentBitmap and the parameters,
    // or a cancel if no result has been rendered yet.
    closeButton.setOnClickListener(view -> {
      if (currentBitmap == null) {
        effectFragment.resetParametersWithoutChange();
        bitmapReadyListener.onCancel();
        return;
      }
      Parameter parameter = new Parameter(effectFragment.parameterGlobal);
      effectFragment.resetParametersWithoutChange();
      bitmapReadyListener.onBitmapReady(currentBitmap, parameter);
    });

    mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view == null) return;
        TextView title = view.findViewById(R.id.title);
        title.setTextColor(getActivity().getResources().getColor(R.color.collage_page_selected_color));
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view == null) return;
        TextView title = view.findViewById(R.id.title);
        title.setTextColor(getActivity().getResources().getColor(R.color.black23));
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    });
    // setupWithViewPager makes one tab per pager page, so the tabs exist only after the adapter is
    // set below; the loop that follows then gives each of them a custom view.
    mTabLayout.setupWithViewPager(mViewPager);
    PagerAdapter mPagerAdapter = new PagerAdapter() {
      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        for (int pos = 0; pos < rcvPacks.length; pos++) {
          if (position == pos) {
            container.addView(rcvPacks[pos], 0);
            return rcvPacks[pos];
          }
        }
        return rcvPacks[rcvPacks.length - 1];
      }

      @Override
      public int getCount() {
        return rcvPacks.length;
      }

      @Override
      public boolean isViewFromObject(View view, Object object) {
        return view == object;
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
      }

      @Override
      public CharSequence getPageTitle(int position) {
        return "";
      }
    };
    mViewPager.setAdapter(mPagerAdapter);
    // Gives every tab a text-only custom view with the icon and delimiter hidden. Tab 0 starts in
    // the selected color, because the selection listener is not called for the first tab, which is
    // already selected.
    for (int i = 0; i < Utility.filterHeaders.length; i++) {
      View view = getLayoutInflater().inflate(R.layout.customtab, null);
      view.findViewById(R.id.delimiter).setVisibility(View.GONE);
      ImageView iv = view.findViewById(R.id.icon);
      view.findViewById(R.id.title).setVisibility(View.VISIBLE);
      if (i == 0) {
        TextView tv = view.findViewById(R.id.title);
        tv.setTextColor(getActivity().getResources().getColor(R.color.collage_page_selected_color));
      }
      TextView tv = view.findViewById(R.id.title);
      tv.setText(Utility.filterHeaders[i]);
      iv.setVisibility(View.GONE);
      mTabLayout.getTabAt(i).setCustomView(view);
    }
  }

  /**
   * Callbacks to the owner of this screen. onBitmapReady gets the final bitmap with a copy of the
   * parameters that produced it, onCancel reports a discarded edit, and onAppear reports that the
   * child showed an intermediate bitmap.
   */
  public interface FullBitmapReady {
    void onBitmapReady(Bitmap bitmap, Parameter parameter);

    void onCancel();

    void onAppear();
  }

  /**
   * Set on the child, which calls it to switch the header's visibility.
   */
  public interface HideHeaderListener {
    void hide(boolean hide);
  }
}
