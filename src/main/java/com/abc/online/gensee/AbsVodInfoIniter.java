/*
 * Asks VodSite for a vod id and reposts the answer to a caller-supplied Handler before calling the
 * subclass's onVodObject. Chat, Q&A and detail callbacks are ignored and errors are only logged,
 * so subclasses hear only about success.
 */
package com.abc.online.gensee;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;

import java.util.List;

/**
 * 点播信息获取：通过 VodSite 取得点播 id，经 handler 交给 onVodObject
 */
public abstract class AbsVodInfoIniter {
    protected Context mContext;
    protected Handler mHandler;
    protected VodSite vodSite;

    public AbsVodInfoIniter(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    /**
     * 取点播对象，结果回调 onVodObject
     */
    public void getVodObject(InitParam param) {
        // Each call builds a new VodSite and replaces the field, so shutdown only detaches the
        // most recent one.
        vodSite = new VodSite(mContext);
        vodSite.setVodListener(onVodListener);
        vodSite.getVodObject(param);
    }

    public abstract void onVodObject(String vodId);

    public void shutdown() {
        if (null != vodSite) {
            // Clearing the listener stops further results reaching this object; calling shutdown
            // before getVodObject does nothing.
            vodSite.setVodListener(null);
        }
    }

    private VodSite.OnVodListener onVodListener = new VodSite.OnVodListener() {
        @Override
        public void onChatHistory(String vodId, List<ChatMsg> chatList, int allPage, boolean isCache) {
        }

        @Override
        public void onQaHistory(String vodId, List<QAMsg> qaList, int allPage, boolean isCache) {
        }

        @Override
        public void onVodErr(int errCode) {
            // Errors go only to the log and onVodObject is not called, so a subclass waiting for
            // it gets no signal.
            Log.e("AbsVodInfoIniter", "onVodErr " + errCode);
        }

        @Override
        public void onVodObject(final String vodId) {
            // Posting moves the result onto the Handler's thread, which may differ from the
            // library's callback thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    AbsVodInfoIniter.this.onVodObject(vodId);
                }
            });
        }

        @Override
        public void onVodDetail(VodObject vodObject) {
        }
    };
}
