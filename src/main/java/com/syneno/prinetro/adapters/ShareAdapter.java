/*
 * Displays share targets as title-and-icon rows and reports the tapped ShareElement to a
 * ShareDialogCallback. The list starts empty until setShareElements supplies one. The layout for
 * new holders depends on two flags: one fixed at construction that picks the padded layout, and
 * one that can be changed later to pick an alternate layout. Every layout is bound through the
 * same ShareViewHolder, so each must provide the text and image views it reads.
 */
package com.syneno.prinetro.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.adapters.viewholders.ShareViewHolder;
import com.syneno.prinetro.models.ShareElement;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ShareElement> shareElements = new ArrayList<>();
    private final Context context;
    private final ShareDialogCallback callback;
    private final boolean withPadding;
    /**
     * Read only when holders are created, so changing it affects only holders built afterwards.
     */
    private boolean shareOurApps = false;


    public ShareAdapter(Context context, ShareDialogCallback callback, boolean withPadding) {
        this.context = context;
        this.callback = callback;
        this.withPadding = withPadding;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        // The alternate layout takes priority over withPadding whenever shareOurApps is true.
        if (shareOurApps) {
            layoutId = R.layout.share_our_apps_item_viewholder;
        } else {
            layoutId = withPadding ? R.layout.share_item_viewholder_padding : R.layout.share_item_viewholder;
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ShareViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShareElement element = getItem(position);
        String title = element.getTitle();
        int drawable = element.getDrawable();
        // The element's int is used as a drawable resource id and resolved through the context's
        // resources on every bind.
        Drawable image = context.getResources().getDrawable(drawable);
        ShareViewHolder shareViewHolder = (ShareViewHolder) holder;
        shareViewHolder.shareTextView.setText(title);
        shareViewHolder.shareImageView.setImageDrawable(image);

        holder.itemView.setOnClickListener(v -> {
            callback.onClickShareItem(element);
        });
    }


    private ShareElement getItem(int position) {
        return shareElements.get(position);
    }

    @Override
    public int getItemCount() {
        return shareElements.size();
    }

    public void setShareElements(List<ShareElement> shareElements) {
        // Keeps the given list reference rather than copying it, then refreshes all rows.
        this.shareElements = shareElements;
        notifyDataSetChanged();
    }

    /**
     * The Boolean parameter is unboxed on assignment, so passing null throws a
     * NullPointerException.
     */
    public void setShareOurApps(Boolean shareOurApps){
        this.shareOurApps = shareOurApps;
    }
}
