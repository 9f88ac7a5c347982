/*
 * Shows one swatch per hex color string in the array and outlines the swatch whose string matches
 * the active color. A tap parses the tapped string, passes the int color to the text-layer
 * callback, stores the string as active and rebinds every row. The one activeColor field is shared
 * by binding, clicks and the setter.
 */
package com.syneno.prinetro.canvastext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.photocollage.photoeditor.R;
import com.google.android.material.card.MaterialCardView;
import com.syneno.prinetro.utils.TextEditorDialogFragment;

public class ColorsAdapter extends RecyclerView.Adapter<ColorsAdapter.ColorsViewHolder> {

    private final String[] colors;
    TextEditorDialogFragment.OnTextLayerCallback callback;
    private final LayoutInflater layoutInflater;
    /**
     * Matched by exact string equality when binding, so "#FFFFFF" in the array would not be
     * outlined while this holds "#ffffff".
     */
    String activeColor = "#ffffff";
    Context context;


    public ColorsAdapter(final String[] colors, Context context, TextEditorDialogFragment.OnTextLayerCallback onTextLayerCallback) {
        this.colors = colors;
        this.callback = onTextLayerCallback;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ColorsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = layoutInflater.inflate(R.layout.item_color_radio, parent, false);
        return new ColorsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorsViewHolder holder, final int position) {
        // Color.parseColor throws IllegalArgumentException on a malformed string, so every entry
        // in colors must be a valid color string.
        holder.backgroundView.setCardBackgroundColor(Color.parseColor(colors[position]));
        holder.setIsRecyclable(false);
        if (colors[position].equals(activeColor)) {
            holder.containerView.setStrokeColor(ColorStateList.valueOf(Color.parseColor("#FF8E8E")));

        } else {

            // A transparent stroke clears the outline on non-active rows, so a row that loses the
            // selection stops showing it.
            holder.containerView.setStrokeColor(context.getResources().getColor(R.color.colorTransparent));
        }

    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    class ColorsViewHolder extends RecyclerView.ViewHolder {
        MaterialCardView containerView;
        CardView backgroundView;

        ColorsViewHolder(View itemView) {
            super(itemView);
            containerView = itemView.findViewById(com.google.android.material.R.id.container);
            backgroundView = itemView.findViewById(R.id.color_card);

            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // getAdapterPosition returns -1 (NO_POSITION) while the holder has no adapter
                // position, and this check ignores such taps.
                if (position >= 0) {
                    callback.onTextColorChanged(Color.parseColor(colors[position]));
                    activeColor = colors[position];
                    // A full refresh removes the outline from the old active row and draws it on
                    // the new one.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public String getActiveColor() {
        return activeColor;
    }

    /**
     * Unlike a tap, this only changes the outline and does not call the text-layer callback.
     */
    public void setActiveColor(String activeColor) {
        this.activeColor = activeColor;
        notifyDataSetChanged();
    }
}
