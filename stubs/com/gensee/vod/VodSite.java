// Stand-in for the Gensee SDK (com.gensee.vod.VodSite); no Gensee service here.
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播站点：由参数（服务类型、域名和点播 id）找到录制，在主线程报给 OnVodListener
 */
public class VodSite {

    public interface OnVodListener {

        void onChatHistory(String vodId, List<ChatMsg> chatList, int allPage, boolean isCache);

        void onQaHistory(String vodId, List<QAMsg> qaList, int allPage, boolean isCache);

        void onVodErr(int errCode);

        void onVodObject(String vodId);

        void onVodDetail(VodObject vodObject);
    }

    /** 参数不全（没有服务类型、域名或点播 id） */
    public static final int ERR_PARAM = -1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnVodListener listener;

    public VodSite(Context context) {
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(InitParam param) {
        String id = null;
        if (param != null && param.getServiceType() != null && !TextUtils.isEmpty(param.getDomain())) {
            id = TextUtils.isEmpty(param.getLiveId()) ? param.getNumber() : param.getLiveId();
        }
        final String vodId = id;
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(vodId)) {
                listener.onVodErr(ERR_PARAM);
            } else {
                listener.onVodDetail(new VodObject(vodId));
                listener.onVodObject(vodId);
            }
        });
    }

    /**
     * 录制里的聊天历史（本替身的录制没有聊天）
     */
    public void getChatHistory(final String vodId, int page) {
        main.post(() -> {
            if (listener != null) {
                listener.onChatHistory(vodId, new ArrayList<ChatMsg>(), 0, false);
            }
        });
    }
}
