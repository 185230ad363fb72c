// Small replacement for okhttputils' OkHttpUtils (com.zhy:okhttputils), built on OkHttp 3: get()/post() builders only.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    // 共用一个客户端；代理走 OkHttp 默认的选择（JVM 的 http.proxyHost）
    private static final OkHttpClient client = new OkHttpClient();

    public static OkHttpRequestBuilder get() {
        return new OkHttpRequestBuilder(false);
    }

    public static OkHttpRequestBuilder post() {
        return new OkHttpRequestBuilder(true);
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }
}
