package com.abc.online.ui;

import com.zhy.http.okhttp.callback.StringCallback;

/*
    配音接口的回调：返回字符串，由调用方实现onError/onResponse
 */
public abstract class MyStringCallback extends StringCallback {
}
