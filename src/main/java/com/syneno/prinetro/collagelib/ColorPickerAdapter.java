/*
 * Shows a fixed row of colour swatches and reports the colour the user taps. Each cell paints its
 * swatch from COLORS by position. A tap remembers that position, redraws the cells so only it sits
 * on selectedColor, then gives the listener the swatch's colour value rather than the position.
 */
package com.syneno.prinetro.collagelib;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.photocollage.photoeditor.R;

/**
 * Background colours; a tap reports the colour and frames it in selectedColor.
 */
public class ColorPickerAdapter extends MyRecylceAdapterBase<ColorPickerAdapter.ViewHolder> {
    /**
     * Indexed by adapter position, and getItemCount is its length, so adding a colour here adds a
     * cell.
     */
    static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xFF9E9E9E, 0xFF607D8B, 0xFF795548, 0xFFF44336,
            0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688,
            0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFFFFCDD2};
    private final MyAdapter.CurrentCollageIndexChangedListener listener;
    private final int bgColor;
    private final int selectedColor;
    /**
     * -1 matches no position, so no cell is framed until the first tap.
     */
    private int selectedPosition = -1;

    public ColorPickerAdapter(MyAdapter.CurrentCollageIndexChangedListener listener, int bgColor, int selectedColor) {
        this.listener = listener;
        this.bgColor = bgColor;
        this.selectedColor = selectedColor;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.color_recycler_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.color.setBackgroundColor(COLORS[position]);
        holder.itemView.setBackgroundColor(position == selectedPosition ? selectedColor : bgColor);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not taken from binding, because the holder may
            // show another item by then; NO_POSITION means it is mid-update, and the tap is
            // dropped.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            selectedPosition = pos;
            // Rebinds every cell, so the one framed before goes back to bgColor.
            notifyDataSetChanged();
            listener.onIndexChanged(COLORS[pos]);
        });
    }

    @Override
    public int getItemCount() {
        return COLORS.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View color;

        ViewHolder(View itemView) {
            super(itemView);
            color = itemView.findViewById(R.id.color_card);
        }
    }
}
