/*
 * Converts dp to pixels using the screen density, rounding halves up: 3 dp at density 1.5 gives
 * 4.5 + 0.5, which is 5.
 */
package com.abc.online.utils;

import android.content.Context;

/*
    dp与px转换
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
