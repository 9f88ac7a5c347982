/*
 * Builds the home screen list: position 0 is a header whose holder receives the home callback, and
 * each later position shows one collage layout from the map HomeCollage supplies. Each map key is
 * used as the tile's preview image id, and the matching value is the model sent back through
 * onClickCollage when the tile is tapped. Keys and values are both looked up by index position
 * minus one, in the map's iteration order.
 */
package com.syneno.prinetro.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.activities.main.HomeHeaderInterface;
import com.syneno.prinetro.adapters.viewholders.HomeCollageItemVH;
import com.syneno.prinetro.adapters.viewholders.HomeHeaderVH;
import com.syneno.prinetro.pointlist.HomeCollage;
import com.syneno.prinetro.pointlist.HomeCollageModel;

import java.util.Map;

public class HomeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final HomeHeaderInterface homeHeaderInterface;
    private final Map<Integer, HomeCollageModel> collageLayouts;

    public HomeRecyclerAdapter(HomeHeaderInterface homeHeaderInterface) {
        this.homeHeaderInterface = homeHeaderInterface;
        // The map is read once, and item count and index lookups rely on its iteration order
        // staying the same.
        collageLayouts = HomeCollage.getCollageLayouts();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_header_recycler_view, null);
            return new HomeHeaderVH(view, homeHeaderInterface);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_collage_item_vh, null);
            return new HomeCollageItemVH(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position != 0) {
            // The key set is turned into an array on every bind, so position 3 reads the key at
            // index 2, skipping the header slot.
            int previewResId = (int) collageLayouts.keySet().toArray()[position - 1];
            ((HomeCollageItemVH) holder).setupPreviewImage(previewResId);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Values are read in the same iteration order as keys, so a tapped tile
                    // reports the model paired with the preview it shows.
                    homeHeaderInterface.onClickCollage((HomeCollageModel) collageLayouts.values().toArray()[position - 1]);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header at position 0.
        return collageLayouts.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }
}
