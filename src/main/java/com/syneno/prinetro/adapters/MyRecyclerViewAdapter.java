/*
 * Shows an array of drawable ids as a list of square icons and tracks one selected position in
 * selectedIndex, which starts at 0. onCreateViewHolder sizes each item's image, and
 * onBindViewHolder sets the icon and picks the background by comparing the position with
 * selectedIndex. It also installs a click handler that moves the selection and repaints only the
 * old and new rows. setSelectedIndex changes the selection from code and rebinds every row, since
 * it does not keep the old index.
 */
package com.syneno.prinetro.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.photocollage.photoeditor.R;

/**
 * A row of icons with one selected. A tap selects the icon, tells the SelectedIndexChangedListener
 * and then the RecyclerAdapterIndexChangedListener. The colours are colour resource ids: the
 * selected item's background and every other item's one. size is the icon's side in pixels.
 */
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

  private final int[] icons;
  private final RecyclerAdapterIndexChangedListener listener;
  private SelectedIndexChangedListener selectedIndexChangedListener;
  private final int bgColorRes;
  private final int selectedColorRes;
  private final int size;
  /**
   * Nothing checks the range; an index outside 0 to icons.length - 1 matches no position, so no
   * row gets selectedColorRes.
   */
  private int selectedIndex = 0;

  public MyRecyclerViewAdapter(int[] icons, RecyclerAdapterIndexChangedListener listener, int bgColorRes,
      int selectedColorRes, int size) {
    this.icons = icons;
    this.listener = listener;
    this.bgColorRes = bgColorRes;
    this.selectedColorRes = selectedColorRes;
    this.size = size;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item, parent, false);
    // The params object is changed in place before the view is first laid out, so the new size
    // applies without calling setLayoutParams, and recycled holders keep it.
    ViewGroup.LayoutParams params = view.findViewById(R.id.image_view).getLayoutParams();
    params.width = size;
    params.height = size;
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    holder.imageView.setImageResource(icons[position]);
    holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),
        position == selectedIndex ? selectedColorRes : bgColorRes));
    // icons is final and never changes size, so the position captured here stays valid for as long
    // as this binding lasts.
    holder.itemView.setOnClickListener(view -> {
      int previous = selectedIndex;
      selectedIndex = position;
      // Both rows are rebound: the old one falls back to bgColorRes and the new one gets
      // selectedColorRes. For example, with 2 selected, a tap on 5 rebinds rows 2 and 5; a tap on
      // the selected row notifies the same row twice.
      notifyItemChanged(previous);
      notifyItemChanged(position);
      if (selectedIndexChangedListener != null) {
        selectedIndexChangedListener.selectedIndexChanged(position);
      }
      // listener must be non-null, because it is called without a check, after the optional
      // selectedIndexChangedListener.
      listener.onIndexChanged(position);
    });
  }

  @Override
  public int getItemCount() {
    return icons.length;
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }

  /**
   * Shows the given index as selected without telling the listeners.
   */
  public void setSelectedIndex(int selectedIndex) {
    this.selectedIndex = selectedIndex;
    // Every row is rebound because the previously selected position is not known here.
    notifyDataSetChanged();
  }

  public void setSelectedIndexChangedListener(SelectedIndexChangedListener selectedIndexChangedListener) {
    this.selectedIndexChangedListener = selectedIndexChangedListener;
  }

  /**
   * Caches the image view so binding does not look it up again.
   */
  static class ViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;

    ViewHolder(View itemView) {
      super(itemView);
      imageView = itemView.findViewById(R.id.image_view);
    }
  }

  public interface RecyclerAdapterIndexChangedListener {
    void onIndexChanged(int index);
  }

  public interface SelectedIndexChangedListener {
    void selectedIndexChanged(int selectedIndex);
  }
}
