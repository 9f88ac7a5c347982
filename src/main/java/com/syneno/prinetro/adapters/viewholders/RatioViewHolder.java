/*
 * Shows one aspect-ratio choice: a ratio image, an optional social icon and a translated label,
 * with selection shown by tinting both images. setupViewHolder fills the content but leaves the
 * tints alone, so the adapter must call setSelectedView or setUnselectedView on each bind to
 * replace tints left over from a previous row.
 */
package com.syneno.prinetro.adapters.viewholders;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.models.RatioModel;
import com.syneno.prinetro.utils.TranslatesUtil;

public class RatioViewHolder extends RecyclerView.ViewHolder {

    private final ImageView ratioImageView;
    private final ImageView socialIcon;
    private final TextView ratioTextView;

    public RatioViewHolder(@NonNull View itemView) {
        super(itemView);

        ratioImageView = itemView.findViewById(R.id.ratio_image_view);
        socialIcon = itemView.findViewById(R.id.social_icon);
        ratioTextView = itemView.findViewById(R.id.ratio_text_view);
    }

    /**
     * The ratio text is a TranslatesUtil key and is shown translated.
     */
    public void setupViewHolder(RatioModel ratio) {
        ratioImageView.setImageResource(ratio.getRatioImage());

        // The social image may be null. Clearing the icon in that case stops a recycled holder
        // from still showing the previous ratio's social icon.
        if (ratio.getSocialImage() != null) socialIcon.setImageResource(ratio.getSocialImage());
        else socialIcon.setImageBitmap(null);

        ratioTextView.setText(TranslatesUtil.translate(ratio.getRatioText(), itemView.getContext()));
    }

    public void setSelectedView() {

        ratioImageView.setImageTintList(
                ColorStateList.valueOf(itemView.getContext().getResources().getColor(R.color.collage_page_selected_color))
        );
        socialIcon.setImageTintList(
                ColorStateList.valueOf(itemView.getContext().getResources().getColor(R.color.white))
        );
    }

    public void setUnselectedView() {

        ratioImageView.setImageTintList(
                ColorStateList.valueOf(itemView.getContext().getResources().getColor(R.color.ratio_unselected_color))
        );
        socialIcon.setImageTintList(
                ColorStateList.valueOf(itemView.getContext().getResources().getColor(R.color.ratio_unselected_social_color))
        );
    }
}
