/*
 * Gives press feedback on a view. startAnimDown picks a region from the touch point and tilts the
 * view on that side, or shrinks it when the touch is in the middle or onlyScale is set. The region
 * code it returns must be passed to startAnimUp on release, so that startAnimUp undoes the
 * matching change: either rotation or scale. Both animations run for 100 ms.
 */
package com.abc.online.ui;

import android.view.View;

/*
    按压动画：按下时按触点所在区域把控件向里倾斜（中间区域则整体缩小），抬起时恢复
 */
public class BamAnim {
    private static final int PIVOT_CENTER = 0;
    private static final int PIVOT_LEFT = 1;
    private static final int PIVOT_TOP = 2;
    private static final int PIVOT_RIGHT = 3;
    private static final int PIVOT_BOTTOM = 4;
    private static final float SCALE = 0.95f;
    private static final float ROTATE = 10f;
    private static final long DURATION = 100;

    /**
     * @param onlyScale true时不倾斜，只缩小
     * @return 按下的区域，抬起时传回 startAnimUp
     */
    public static int startAnimDown(View view, boolean onlyScale, float x, float y) {
        int w = view.getWidth();
        int h = view.getHeight();
        int pivot = PIVOT_CENTER;
        if (!onlyScale) {
            // Left and right thirds are checked before top and bottom, so corners count as sides.
            // On a 300 by 300 view, a touch at (50, 20) gives PIVOT_LEFT, not PIVOT_TOP. A touch
            // at (150, 150) matches no test and stays PIVOT_CENTER.
            if (x < w / 3f) {
                pivot = PIVOT_LEFT;
            } else if (x > w * 2 / 3f) {
                pivot = PIVOT_RIGHT;
            } else if (y < h / 3f) {
                pivot = PIVOT_TOP;
            } else if (y > h * 2 / 3f) {
                pivot = PIVOT_BOTTOM;
            }
        }
        switch (pivot) {
            case PIVOT_LEFT:
                // The pivot sits on the edge opposite the touch, so that edge stays still while
                // the touched side turns 10 degrees about the vertical axis.
                view.setPivotX(w);
                view.setPivotY(h / 2f);
                view.animate().rotationY(-ROTATE).setDuration(DURATION).start();
                break;
            case PIVOT_RIGHT:
                view.setPivotX(0);
                view.setPivotY(h / 2f);
                view.animate().rotationY(ROTATE).setDuration(DURATION).start();
                break;
            case PIVOT_TOP:
                view.setPivotX(w / 2f);
                view.setPivotY(h);
                view.animate().rotationX(ROTATE).setDuration(DURATION).start();
                break;
            case PIVOT_BOTTOM:
                view.setPivotX(w / 2f);
                view.setPivotY(0);
                view.animate().rotationX(-ROTATE).setDuration(DURATION).start();
                break;
            default:
                view.setPivotX(w / 2f);
                view.setPivotY(h / 2f);
                view.animate().scaleX(SCALE).scaleY(SCALE).setDuration(DURATION).start();
                break;
        }
        return pivot;
    }

    public static void startAnimUp(View view, int pivot) {
        if (pivot == PIVOT_CENTER) {
            view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
        } else {
            view.animate().rotationX(0).rotationY(0).setDuration(DURATION).start();
        }
    }
}
