package com.abc.online.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheUtils {
    public static void putStudentAccount(Context context, String str, String pwd) {
        SharedPreferences sp = context.getSharedPreferences("abc",
                Context.MODE_PRIVATE);
        sp.edit().putString("account", str).putString("pwd", pwd).commit();
    }

    public static String getStudentAccount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("abc",
                Context.MODE_PRIVATE);
        return sp.getString("account", "");

    }

    public static String getStudentPwd(Context context) {
        SharedPreferences sp = context.getSharedPreferences("abc",
                Context.MODE_PRIVATE);
        return sp.getString("pwd", "");

    }

    public static void putPhotoUrl(Context context, String str) {
        SharedPreferences sp = context.getSharedPreferences("abc",
                Context.MODE_PRIVATE);
        sp.edit().putString("photoUrl", str).commit();
    }

    public static String getPhotoUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("abc",
                Context.MODE_PRIVATE);
        return sp.getString("photoUrl", "");

    }

    public static void putisFirstJoin(Context context, boolean is) {
        SharedPreferences sp = context.getSharedPreferences("abc",
                Context.MODE_PRIVATE);
        sp.edit().putBoolean("isFirstJoin", is).commit();
    }

    public static boolean isFirstJoin(Context context) {
        SharedPreferences sp = context.getSharedPreferences("abc",
                Context.MODE_PRIVATE);
        return sp.getBoolean("isFirstJoin", true);
    }
}
