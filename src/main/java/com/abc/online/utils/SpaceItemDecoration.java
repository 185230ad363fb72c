/*
 * Gives each RecyclerView item left, right and bottom spacing and leaves the top at zero. When
 * isdif is set, even and odd positions get different left offsets; otherwise every item gets the
 * same offsets.
 */
package com.abc.online.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/*
    RecyclerView的item间距
 */

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spaceleft;
    private int spaceb;
    private int spaceright;
    private boolean isdif;

    /**
     * Leaves isdif false, so every item gets the same three offsets.
     */
    public SpaceItemDecoration(int spacebottom, int spaceleft, int spaceright) {
        spaceb = spacebottom;
        this.spaceleft = spaceleft;
        this.spaceright = spaceright;
    }

    public SpaceItemDecoration(int spacebottom, int spaceleft, int spaceright,boolean isdif) {
        spaceb = spacebottom;
        this.spaceleft = spaceleft;
        this.spaceright = spaceright;
        this.isdif=isdif;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            if (isdif) {
                // With (10, 20, 5, true), position 0 gets left 20, right 5, bottom 10, and
                // position 1 gets left 5, right 5, bottom 10.
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.left = spaceleft;
                    outRect.right = spaceright;
                    outRect.bottom = spaceb;
                }
                // A view with no layout position reports -1, and -1 % 2 is -1 in Java, so neither
                // branch sets offsets for it.
                if (parent.getChildLayoutPosition(view) % 2 == 1) {
                    outRect.right = spaceright;
                    outRect.left = spaceright;
                    outRect.bottom = spaceb;
                }
            } else {
                outRect.left = spaceleft;
                outRect.right = spaceright;
                outRect.bottom = spaceb;
            }


    }

}
