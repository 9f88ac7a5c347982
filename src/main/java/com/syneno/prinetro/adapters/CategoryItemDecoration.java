/*
 * Two spacing decorations for RecyclerViews laid out by a GridLayoutManager; both read each
 * child's span index from its layout params and turn it into left, right, top and bottom insets.
 * The outer one can treat the first item as a header with no side or bottom insets and pads other
 * items by their place in the row. The nested one spreads a fixed gap evenly across columns, with
 * or without outer edges. Both cast layout params to GridLayoutManager's type, so they need that
 * layout manager.
 */
package com.syneno.prinetro.adapters;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CategoryItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final boolean withHeader;
    private final int spanCount;

    public CategoryItemDecoration(int spacing, boolean withHeader, int spanCount) {
        this.spacing = spacing;
        this.withHeader = withHeader;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(
            @NonNull Rect outRect, @NonNull View view,
            @NonNull RecyclerView parent, @NonNull RecyclerView.State state
    ) {
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position (RecyclerView.NO_POSITION, -1), such as ones being
        // removed, get no offsets.
        if (position < 0) return;

        GridLayoutManager.LayoutParams p = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanIndex = p.getSpanIndex();
        if (withHeader && position == 0) {
            outRect.left = 0;
            outRect.bottom = 0;
            outRect.right = 0;
        } else {
            // First-column items get the full gap on the left and half on the right; others get
            // half left and full right. With spacing 16 and spanCount 2, column 0 gets 16/8 and
            // column 1 gets 8/16, so the gap between them is 8 + 8 = 16. With spanCount 1 the
            // modulo test never yields 1, so every item takes the second branch.
            outRect.left = isFirstInRow(spanIndex) ? spacing : spacing / 2;
            outRect.bottom = spacing;
            outRect.right = isFirstInRow(spanIndex) ? spacing / 2 : spacing;
        }
        // Top stays zero for every item, so vertical separation comes only from each item's bottom
        // inset.
        outRect.top = 0;
    }

    private boolean isLastInRow(int spanIndex) {
        return (spanIndex + 1) % spanCount == 0;
    }

    private boolean isFirstInRow(int spanIndex) {
        return (spanIndex + 1) % spanCount == 1;
    }

    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int spanCount;
        private final int spacing;
        private final boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanIndex = layoutParams.getSpanIndex();
            int adapterPosition = parent.getChildAdapterPosition(view);
            int column = spanIndex % spanCount;
            // The item at adapter position 0 gets no spacing; outRect is left as passed in.
            if (adapterPosition == 0) return;

            if (includeEdge) {
                // With edges, column c gets left = s - c*s/n and right = (c+1)*s/n, so touching
                // insets sum to s and both outer edges get s. For s = 12 and n = 3: column 0 gets
                // 12/4, column 1 gets 8/8, column 2 gets 4/12.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                outRect.bottom = spacing;
            } else {
                // Without edges, left = c*s/n and right = s - (c+1)*s/n, so the outer edges get 0
                // while inner gaps still sum to s. For s = 12 and n = 3 this gives 0/8, 4/4 and
                // 8/0.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                // Positions below spanCount count as the first row and get no top gap; every later
                // row is pushed down by s.
                if (adapterPosition >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }
}
