/*
 * Binds a blur row: a Slider drives a whole-number label and passes each value to a BlurListener,
 * while ending a drag or tapping the reset icon calls onStopTrack. The anonymous callbacks capture
 * the listener, so it must be non-null whenever the row can be touched.
 */
package com.syneno.prinetro.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.photocollage.photoeditor.R;
import com.google.android.material.slider.Slider;

public class BlurVH extends RecyclerView.ViewHolder {

  TextView percentTitleView;
  Slider slider;
  ImageView resetImageView;
  public BlurVH(@NonNull View itemView,BlurListener listener) {
    super(itemView);
    percentTitleView = itemView.findViewById(R.id.text_percent_1);
    slider = itemView.findViewById(R.id.seek_bar_1);
    resetImageView = itemView.findViewById(R.id.reset_margin_icon);

    Slider.OnChangeListener onChangeListener = new Slider.OnChangeListener() {
      @Override
      public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
        // This runs for programmatic changes too, since fromUser is ignored. The label truncates
        // the value, so 12.7 shows as "12".
        percentTitleView.setText("" + (int) slider.getValue());
        listener.onChange(value);
      }
    };
    slider.addOnChangeListener(onChangeListener);

    slider.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
      @Override
      public void onStartTrackingTouch(@NonNull Slider slider) {

      }

      @Override
      public void onStopTrackingTouch(@NonNull Slider slider) {
       listener.onStopTrack();
      }
    });

    resetImageView.setOnClickListener(view -> {
      // Setting the value to 0 goes through the change listener above when the value differs, so
      // the label and onChange update before onStopTrack.
      slider.setValue(0);
      listener.onStopTrack();
    });
  }

  public interface BlurListener{
    void onChange(float value);
    void onStopTrack();
  }
}
