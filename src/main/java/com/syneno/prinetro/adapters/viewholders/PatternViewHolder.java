/*
 * Shows one pattern thumbnail and marks whether it is the selected one by colouring the card
 * behind it.
 */
package com.syneno.prinetro.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.photocollage.photoeditor.R;

public class PatternViewHolder extends RecyclerView.ViewHolder {

    private final ImageView cardView;
    private final CardView backgroundCardView;

    public PatternViewHolder(@NonNull View itemView) {
        super(itemView);

        cardView = itemView.findViewById(R.id.card_view);
        backgroundCardView = itemView.findViewById(R.id.card_view_background);
    }

    /**
     * Both branches set the colour, so a recycled holder never keeps the previous row's highlight.
     * The selected state comes from the caller, not from this class.
     */
    public void setupVh(int drawableId, boolean isSelected) {
        cardView.setImageResource(drawableId);
        if (isSelected) {
            backgroundCardView.setCardBackgroundColor(itemView.getContext().getResources().getColor(R.color.collage_page_selected_color));
        } else {
            backgroundCardView.setCardBackgroundColor(itemView.getContext().getResources().getColor(R.color.white));
        }
    }
}
