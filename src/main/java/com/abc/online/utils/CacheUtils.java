/*
 * Stores the login account, password, profile photo URL and a first-launch flag in one private
 * SharedPreferences file named "abc". Each getter opens that same file and reads its key. Values
 * persist across restarts until the matching put method overwrites them.
 */
package com.abc.online.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheUtils {
    public static void putStudentAccount(Context context, String account, String pwd) {
        SharedPreferences sp = context.getSharedPreferences("abc",
                Context.MODE_PRIVATE);
        // Both keys go through one editor, so they are written together. commit() writes
        // synchronously, and its boolean result is ignored here.
        sp.edit().putString("account", account).putString("pwd", pwd).commit();
    }

    public static String getStudentAccount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("abc",
                Context.MODE_PRIVATE);
        // Returns an empty string when no account has been stored; getStudentPwd and getPhotoUrl
        // behave the same way.
        return sp.getString("account", "");

    }

    public static String getStudentPwd(Context context) {
        SharedPreferences sp = context.getSharedPreferences("abc",
                Context.MODE_PRIVATE);
        return sp.getString("pwd", "");

    }

    public static void putPhotoUrl(Context context, String photoUrl) {
        SharedPreferences sp = context.getSharedPreferences("abc",
                Context.MODE_PRIVATE);
        sp.edit().putString("photoUrl", photoUrl).commit();
    }

    public static String getPhotoUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("abc",
                Context.MODE_PRIVATE);
        return sp.getString("photoUrl", "");

    }

    public static void putisFirstJoin(Context context, boolean isFirstJoin) {
        SharedPreferences sp = context.getSharedPreferences("abc",
                Context.MODE_PRIVATE);
        sp.edit().putBoolean("isFirstJoin", isFirstJoin).commit();
    }

    public static boolean isFirstJoin(Context context) {
        SharedPreferences sp = context.getSharedPreferences("abc",
                Context.MODE_PRIVATE);
        // Reports true until putisFirstJoin stores a value, so a fresh install counts as a first
        // join.
        return sp.getBoolean("isFirstJoin", true);
    }
}
