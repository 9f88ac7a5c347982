/*
 * Holds the icon and label of one share option. This holder has no bind method, so its public
 * fields are left for the adapter to fill.
 */
package com.syneno.prinetro.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.photocollage.photoeditor.R;

public class ShareViewHolder extends RecyclerView.ViewHolder {

    public ImageView shareImageView;
    public TextView shareTextView;

    public ShareViewHolder(@NonNull View itemView) {
        super(itemView);

        shareImageView = itemView.findViewById(R.id.share_imageview);
        shareTextView = itemView.findViewById(R.id.share_textview);
    }
}
