/*
 * Shows a list of integer pattern values and tracks one selected index in a static field shared by
 * every PatternAdapter instance. Tapping a row stores its position, forwards that row's value to
 * the collage listener, and rebinds all rows so only the stored index draws as selected.
 */
package com.syneno.prinetro.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.adapters.viewholders.PatternViewHolder;
import com.syneno.prinetro.collagelib.MyAdapter;

import java.util.List;

public class PatternAdapter extends RecyclerView.Adapter<PatternViewHolder> {

    /**
     * -1 means nothing is selected; because the field is static, the selection outlives any single
     * adapter and every instance sees it.
     */
    public static int CURRENT_INDEX = -1;
    private final List<Integer> patternList;
    private final MyAdapter.CurrentCollageIndexChangedListener changedListener;

    public PatternAdapter(List<Integer> patternList, MyAdapter.CurrentCollageIndexChangedListener changedListener) {
        this.patternList = patternList;
        this.changedListener = changedListener;
    }

    @NonNull
    @Override
    public PatternViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pattern_item_vh, null);
        return new PatternViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PatternViewHolder holder, int position) {
        // The second argument is true only for the row whose position equals CURRENT_INDEX.
        holder.setupVh(patternList.get(position), position == CURRENT_INDEX);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CURRENT_INDEX = position;
                // The listener receives the list value, not the position.
                changedListener.onIndexChanged(patternList.get(position));
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return patternList.size();
    }

}
