// Small replacement for okhttputils' GET/POST request builders (com.zhy:okhttputils): url, addParams, build.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * This stub serves both GET and form POST, unlike okhttputils, which splits them into separate
 * builders that also take headers, a tag and an id.
 */
public class OkHttpRequestBuilder {
    private final boolean post;
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public OkHttpRequestBuilder(boolean post) {
        this.post = post;
    }

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    public RequestCall build() {
        Request.Builder builder = new Request.Builder();
        if (post) {
            // POST：参数作为表单提交
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            builder.url(url).post(form.build());
        } else if (params.isEmpty()) {
            builder.url(url);
        } else {
            // GET：参数拼到地址的查询串上
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.url(urlBuilder.build());
        }
        return new RequestCall(builder.build());
    }
}
