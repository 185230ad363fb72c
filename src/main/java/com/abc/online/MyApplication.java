/*
 * Runs once when the app process starts and hands the application context to
 * OssServiceSingleton.init, before any activity's onCreate runs.
 */
package com.abc.online;

import android.app.Application;

import com.abc.online.service.OssServiceSingleton;

// 应用入口：先建好页面要用的 OSS 客户端
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        OssServiceSingleton.init(this);
    }
}
