/*
 * Shows a grid of stickers from an array of drawable ids, loading each image with Glide and
 * showing a placeholder until it loads. A tap shows the row's progress bar, hands the sticker id
 * to OnStickerSelected, then hides the bar again. Both visibility changes are posted to the main
 * looper; the hide is posted from a short-lived background thread.
 */
package com.syneno.prinetro.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinetro.photocollage.photoeditor.R;

public class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.StickerViewHolder> {

    private final OnStickerSelected callback;
    private final int[] stickerIds;
    private final Context context;
    private final LayoutInflater layoutInflater;

    public StickersAdapter(int[] stickerIds, Context context, OnStickerSelected callback) {
        this.stickerIds = stickerIds;
        this.context = context;
        this.callback = callback;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerViewHolder(layoutInflater.inflate(R.layout.item_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        Glide.with(context)
                .load(getItem(position))
                .placeholder(R.drawable.ic_sticker_placeholder)
                .into(holder.image);
        holder.itemView.setOnClickListener(view -> {
            // With a null callback, taps do nothing.
            if (callback != null) {
                // Because the click already runs on the main thread, this post runs only after the
                // handler returns, which includes the onStickerSelect call.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }
                });
                callback.onStickerSelect(getItem(position));
                // The background thread only posts the hide back to the main looper. The show was
                // queued earlier, so it runs first and the bar ends up gone.
                Runnable runnable = () -> new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                });
                new Thread(runnable).start();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The item count follows the length of the array, which is held as given.
        return this.stickerIds.length;
    }

    private int getItem(int position) {
        return this.stickerIds[position];
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ProgressBar progressBar;

        StickerViewHolder(View view) {
            super(view);
            // Both views are looked up once per holder by their ids in item_sticker.
            this.image = view.findViewById(R.id.sticker_image);
            this.progressBar = view.findViewById(R.id.progress_bar);
        }
    }
}
