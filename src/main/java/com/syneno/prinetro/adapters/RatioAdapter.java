/*
 * Offers a fixed menu of twelve aspect-ratio options built in the constructor and remembers the
 * selected one for each adapter instance, starting with the first (1:1). Each row is bound through
 * the holder with its model and drawn as selected or unselected. A tap updates the selection,
 * rebinds all rows and reports the model's ratio image value to the listener.
 */
package com.syneno.prinetro.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.adapters.viewholders.RatioViewHolder;
import com.syneno.prinetro.models.RatioModel;

import java.util.ArrayList;
import java.util.List;

public class RatioAdapter extends RecyclerView.Adapter<RatioViewHolder> {

    private final List<RatioModel> ratioModels = new ArrayList<>();
    private final RatioAdapterListener adapterListener;
    /**
     * Index in ratioModels of the highlighted row; 0 highlights 1:1 before any tap.
     */
    private int currentPosition = 0;

    public RatioAdapter(RatioAdapterListener listener) {
        this.adapterListener = listener;

        if (ratioModels.isEmpty()) {
            // Each entry pairs a label, a ratio drawable and an optional icon drawable, with null
            // meaning no icon. The labels cover_r and wallpaper_r are not numeric ratios.
            ratioModels.add(new RatioModel("1:1",
                    R.drawable.ratio_1_1, R.drawable.instagram_icon));
            ratioModels.add(new RatioModel("4:5",
                    R.drawable.ratio_4_5, R.drawable.instagram_icon));
            ratioModels.add(new RatioModel("5:4",
                    R.drawable.ratio_5_4, null));
            ratioModels.add(new RatioModel("9:16",
                    R.drawable.ratio_9_16, R.drawable.tiktok_icon));
            ratioModels.add(new RatioModel("cover_r",
                    R.drawable.ratio_cover, R.drawable.facebook_icon));
            ratioModels.add(new RatioModel("3:4",
                    R.drawable.ratio_3_4, null));
            ratioModels.add(new RatioModel("4:3",
                    R.drawable.ratio_4_3, null));
            ratioModels.add(new RatioModel("2:3",
                    R.drawable.ratio_2_3, null));
            ratioModels.add(new RatioModel("3:2",
                    R.drawable.ratio_3_2, null));
            ratioModels.add(new RatioModel("16:9",
                    R.drawable.ratio_16_9, null));
            ratioModels.add(new RatioModel("A4",
                    R.drawable.ratio_a_4, null));
            ratioModels.add(new RatioModel("wallpaper_r",
                    R.drawable.ratio_wall, R.drawable.wall_icon));
        }
    }

    @NonNull
    @Override
    public RatioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ratio_view_holder, parent, false);
        return new RatioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RatioViewHolder holder, int position) {
        RatioModel model = ratioModels.get(position);
        holder.setupViewHolder(model);
        // Every bind sets one of the two states explicitly, so a recycled holder never keeps a
        // stale highlight.
        if (currentPosition == position) {
            holder.setSelectedView();
        } else {
            holder.setUnselectedView();
        }

        holder.itemView.setOnClickListener(view -> {
            // The selection is stored before notifying so the rebind highlights the tapped row.
            // The listener then gets the int from getRatioImage, not the label or the position.
            currentPosition = position;
            notifyDataSetChanged();
            adapterListener.onClickRatio(model.getRatioImage());
        });
    }

    @Override
    public int getItemCount() {
        return ratioModels.size();
    }

    /**
     * Implemented by the host to react to a chosen ratio; it receives the selected model's ratio
     * image value.
     */
    public interface RatioAdapterListener {

        void onClickRatio(int ratioImage);
    }

}
