/*
 * Supplies a RecyclerView with exactly one blur-control item, inflating its layout and handing the
 * shared listener to the view holder, which reports that item's events.
 */
package com.syneno.prinetro.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.adapters.viewholders.BlurVH;

public class BlurAdapter extends RecyclerView.Adapter<BlurVH> {

    private final BlurVH.BlurListener listener;

    public BlurAdapter(BlurVH.BlurListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public BlurVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blur_view_layout, parent, false);
        return new BlurVH(view, listener);
    }

    /**
     * Nothing to bind here: the single row has no per-position data, so all its setup happens when
     * the holder is created.
     */
    @Override
    public void onBindViewHolder(@NonNull BlurVH holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
