// Stand-in for the Gensee SDK (com.gensee.net.RtComp); no Gensee service here.
package com.gensee.net;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;

/**
 * 入会初始化：把参数整理成入会串，在主线程报给 Callback.onInited，
 * 调用方再把它交给 RtSimpleImpl.joinWithParam
 */
public class RtComp {

    public interface Callback {

        void onInited(String param);

        void onErr(int errCode);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private Callback callback;

    public RtComp(Context context, Callback callback) {
        this.callback = callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void initWithGensee(InitParam p) {
        final String param = "domain=" + encode(p.getDomain())
                + "&number=" + encode(p.getNumber())
                + "&nickname=" + encode(p.getNickName())
                + "&userId=" + p.getUserId();
        main.post(() -> {
            // setCallback(null) 之后不再回调
            if (callback != null) {
                callback.onInited(param);
            }
        });
    }

    private static String encode(String s) {
        return s == null ? "" : Uri.encode(s);
    }
}
