/*
 * Spaces grid items evenly. Each item's left and right insets depend on its column, so every gap
 * between columns equals space and the outer edges get none. Rows after the first also get space
 * on top.
 */
package com.example.shopmrt.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int spanCount;

    public RecyclerItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The column comes from the position alone, which matches the layout when each item fills
        // one cell of a row.
        int column = position % spanCount;
        // For example, space 10 and 3 columns give left/right insets of 0/7, 3/4 and 6/0, so the
        // gaps are 7+3 and 4+6, both 10.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
