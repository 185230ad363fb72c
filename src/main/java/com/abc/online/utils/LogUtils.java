/*
 * Thin wrappers over android.util.Log. e and the one-argument d log under the fixed tag abconline;
 * the two-argument d uses the caller's tag.
 */
package com.abc.online.utils;

import android.util.Log;

/*
    日志工具
 */
public class LogUtils {
    private static final String TAG = "abconline";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
