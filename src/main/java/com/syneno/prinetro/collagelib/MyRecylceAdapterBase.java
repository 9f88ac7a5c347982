package com.syneno.prinetro.collagelib;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Common type of the editor's icon and colour lists.
 */
public abstract class MyRecylceAdapterBase<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
}
