/*
 * Shows one collage preview in the home list, forcing its card to a square before setting the
 * image resource passed in.
 */
package com.syneno.prinetro.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.photocollage.photoeditor.R;
import com.google.android.material.card.MaterialCardView;

public class HomeCollageItemVH extends RecyclerView.ViewHolder {

    private final ImageView previewImageView;
    private final MaterialCardView previewImageCardView;
    private final ConstraintLayout constraintLayout;
    /**
     * There is one set per holder, reused on every bind. Because clone overwrites it from the
     * layout each time, no constraints carry over between binds.
     */
    private final ConstraintSet constraintSet = new ConstraintSet();

    public HomeCollageItemVH(@NonNull View itemView) {
        super(itemView);
        previewImageView = itemView.findViewById(R.id.collage_preview_image_view);
        previewImageCardView = itemView.findViewById(R.id.collage_preview_image_view_container);
        constraintLayout = itemView.findViewById(R.id.home_item_vh);
    }

    public void setupPreviewImage(int drawable) {
        // Copying the live constraints first means applying the set changes only the card's ratio
        // and leaves the other constraints as laid out.
        constraintSet.clone(constraintLayout);
        constraintSet.setDimensionRatio(previewImageCardView.getId(), "1:1");
        constraintSet.applyTo(constraintLayout);
        previewImageView.setImageResource(drawable);
    }
}
