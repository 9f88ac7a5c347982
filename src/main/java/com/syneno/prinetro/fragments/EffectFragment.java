package com.syneno.prinetro.fragments;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import com.commit451.nativestackblur.NativeStackBlur;
import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.common_lib.MyAsyncTask;
import com.syneno.prinetro.common_lib.Parameter;

/**
 * The child of FullEffectFragment that holds the photo's parameters. Each time it gets a bitmap or
 * parameters it renders the photo with them, through the panel's own steps, and hands the
 * preview to the BitmapReady listener.
 */
public class EffectFragment extends Fragment {

  /**
   * One name per filter of FullEffectFragment.setFilter, in index order.
   */
  public static String[] filterBitmapTitle = {"None", "Gray", "Sepia", "Purple", "Yellow", "Milk", "Cold Life", "BW",
      "Lime", "Sepium", "Old Times", "Cyan", "Polaroid", "Invert", "Abc1", "Abc4", "Lighten", "Abc3", "Scrim", "Abc2",
      "Darken", "Abc", "Peachy"};

  public Parameter parameterGlobal = new Parameter();

  Bitmap sourceBitmap;

  Bitmap previewBitmap;

  MyAsyncTask<Void, Void, Bitmap> previewTask;

  DoneBitmapReady doneReadyListener;

  BitmapReady bitmapReadyListener;

  FullEffectFragment.HideHeaderListener hideHeaderListener;

  /**
   * Back to no effects; the id stays, so the parameters still belong to the same photo.
   */
  public void resetParametersWithoutChange() {
    int id = parameterGlobal.getId();
    parameterGlobal.set(new Parameter());
    parameterGlobal.setId(id);
  }

  public void setBitmap(Bitmap bitmap) {
    sourceBitmap = bitmap;
    preview();
  }

  public void setBitmapAndResetBlur(Bitmap bitmap) {
    parameterGlobal.setBlur(0);
    setBitmap(bitmap);
  }

  public void setParameters(Parameter parameter) {
    parameterGlobal.set(parameter);
    preview();
  }

  /**
   * Reset goes back to no effects, ok hands the preview on as done, cancel tells the listener.
   */
  public void myClickHandler(int id) {
    if (id == R.id.button_filter_reset) {
      resetParametersWithoutChange();
      preview();
    } else if (id == R.id.button_lib_ok && previewBitmap != null && doneReadyListener != null) {
      doneReadyListener.onBitmapReady(previewBitmap);
    } else if (id == R.id.button_lib_cancel && bitmapReadyListener != null) {
      bitmapReadyListener.onCancel();
    }
  }

  public void setDoneReadyListener(DoneBitmapReady doneReadyListener) {
    this.doneReadyListener = doneReadyListener;
  }

  public void setBitmapReadyListener(BitmapReady bitmapReadyListener) {
    this.bitmapReadyListener = bitmapReadyListener;
  }

  public void setHideHeaderListener(FullEffectFragment.HideHeaderListener hideHeaderListener) {
    this.hideHeaderListener = hideHeaderListener;
  }

  /**
   * Renders a new bitmap off the main thread in the panel's order: blur, filter, overlay, texture,
   * border. The source is never changed. A preview still on its way is dropped for the new one.
   */
  void preview() {
    if (sourceBitmap == null || !(getParentFragment() instanceof FullEffectFragment)) {
      return;
    }
    final FullEffectFragment panel = (FullEffectFragment) getParentFragment();
    final Bitmap source = sourceBitmap;
    final Parameter parameter = new Parameter(parameterGlobal);
    if (previewTask != null) {
      previewTask.cancel(true);
    }
    previewTask = new MyAsyncTask<Void, Void, Bitmap>() {
      @Override
      public Bitmap doInBackground(Void... params) {
        Bitmap bitmap = NativeStackBlur.process(source, parameter.blur);
        panel.setFilter(parameter.selectedFilterIndex, bitmap);
        Bitmap overlay = panel.getOverlayBitmap(parameter.selectedOverlayIndex);
        if (overlay != null) {
          panel.applyOverlay(overlay, bitmap, FullEffectFragment.getOverlayMode(parameter.selectedOverlayIndex));
        }
        panel.applyTexture(bitmap, parameter.selectedTextureIndex, false);
        panel.setBorder(bitmap, parameter.selectedBorderIndex, false);
        return bitmap;
      }

      @Override
      public void onPostExecute(Bitmap bitmap) {
        previewBitmap = bitmap;
        if (bitmapReadyListener != null) {
          bitmapReadyListener.onBitmapReady(bitmap);
        }
      }
    };
    previewTask.execute();
  }

  public interface DoneBitmapReady {
    void onBitmapReady(Bitmap bitmap);
  }

  public interface BitmapReady {
    void onBitmapReady(Bitmap bitmap);

    void onCancel();
  }
}
