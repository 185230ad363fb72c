// Small replacement for okhttputils' RequestCall (com.zhy:okhttputils): connTimeOut and execute on OkHttp 3.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private long connTimeOut;
    /**
     * This stub always passes 0, unlike okhttputils, which passes callbacks the id set on the
     * request builder.
     */
    private final int id = 0;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    /** 异步执行请求，结果在主线程交给 callback */
    public void execute(final StringCallback callback) {
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        if (connTimeOut > 0) {
            client = client.newBuilder().connectTimeout(connTimeOut, TimeUnit.MILLISECONDS).build();
        }
        // 回调都在主线程上执行
        final Handler delivery = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(delivery, call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        sendError(delivery, call, new IOException("request failed , reponse's code is : " + response.code()), callback);
                        return;
                    }
                    final String body = response.body().string();
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body, id);
                        }
                    });
                } catch (IOException e) {
                    sendError(delivery, call, e, callback);
                }
            }
        });
    }

    private void sendError(Handler delivery, final Call call, final Exception e, final StringCallback callback) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
