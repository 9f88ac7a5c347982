/*
 * Shows an array of drawable ids, one ImageView cell each, and turns a tap into a single int for
 * the listener. Two constructor flags decide what a tap does: reportResId chooses whether the
 * listener gets the position or iconList[position], and selectOnClick chooses whether the tap also
 * moves the highlight. Callers can set selectedPosition, which is public, directly or through
 * setSelectedPosition.
 */
package com.syneno.prinetro.collagelib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.photocollage.photoeditor.R;

/**
 * A list of icons. A tap reports the icon's position, or with reportResId the icon's drawable
 * itself; with selectOnClick the tapped icon is drawn on selectedColor, the others on bgColor.
 */
public class MyAdapter extends MyRecylceAdapterBase<MyAdapter.ViewHolder> {
    public int[] iconList;
    public int selectedPosition;
    private final CurrentCollageIndexChangedListener listener;
    private final int bgColor;
    private final int selectedColor;
    private final boolean reportResId;
    private final boolean selectOnClick;

    public MyAdapter(int[] iconList, CurrentCollageIndexChangedListener listener, int bgColor, int selectedColor,
                     boolean reportResId, boolean selectOnClick, int selectedPosition) {
        this.iconList = iconList;
        this.listener = listener;
        this.bgColor = bgColor;
        this.selectedColor = selectedColor;
        this.reportResId = reportResId;
        this.selectOnClick = selectOnClick;
        this.selectedPosition = selectedPosition;
    }

    /**
     * Only swaps the array; nothing is redrawn until the caller notifies the adapter, and a
     * selectedPosition past the new length simply matches no cell.
     */
    public void setData(int[] iconList) {
        this.iconList = iconList;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.imageView.setImageResource(iconList[position]);
        // Rebinding is what moves the highlight: a cell is on selectedColor only while its
        // position equals selectedPosition.
        holder.itemView.setBackgroundColor(position == selectedPosition ? selectedColor : bgColor);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            // Without selectOnClick the highlight stays where the caller put it, and only the
            // listener hears of the tap.
            if (selectOnClick) {
                selectedPosition = pos;
                notifyDataSetChanged();
            }
            // Example: with iconList {a, b, c}, a tap on the second cell reports b when
            // reportResId is set, and 1 otherwise.
            listener.onIndexChanged(reportResId ? iconList[pos] : pos);
        });
    }

    @Override
    public int getItemCount() {
        return iconList.length;
    }

    public interface CurrentCollageIndexChangedListener {
        void onIndexChanged(int index);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
        }
    }
}
