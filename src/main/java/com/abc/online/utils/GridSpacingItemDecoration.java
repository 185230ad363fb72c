/*
 * Sets each grid item's offsets from its column so that columns keep equal widths while the gaps
 * between them stay the same size.
 */
package com.abc.online.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/*
    网格RecyclerView的item间距
    spacing：列间距和行间距；includeEdge：左右两边和底部是否也留间距；topSpacing：第一行上方的间距
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private int topSpacing;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, int topSpacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // With includeEdge, 3 columns and spacing 30: column 0 gets left 30 and right 10,
            // column 1 gets left 20 and right 20, and column 2 gets left 10 and right 30. Each
            // inner gap adds up to 30, and every item loses 40 in total.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        }
        // Items in the first row get topSpacing. Later rows get spacing above them only without
        // includeEdge, because with includeEdge the row above already leaves spacing at its
        // bottom.
        if (position < spanCount) {
            outRect.top = topSpacing;
        } else if (!includeEdge) {
            outRect.top = spacing;
        }
    }
}
