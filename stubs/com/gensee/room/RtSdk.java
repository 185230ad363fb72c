// Stand-in for the Gensee SDK (com.gensee.room.RtSdk); no Gensee service here.
package com.gensee.room;

import android.os.Handler;
import android.os.Looper;

import com.gensee.callback.IChatCallBack;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.beauty.GSLocalVideoView;

/**
 * 房间里的操作（举手、麦克风、摄像头、公聊……），作用于本进程当前所在的房间。
 * 不采集也不播放音视频；结果在主线程报给 OnTaskRet：在房间里成功，不在则失败。
 * 公聊发出后送回房间的聊天回调。
 */
public class RtSdk {
    private final Handler main = new Handler(Looper.getMainLooper());
    private IChatCallBack chatCallBack;
    private GSLocalVideoView localVideoView;
    private String curIDC;

    public void setChatCallback(IChatCallBack chatCallBack) {
        this.chatCallBack = chatCallBack;
    }

    public void setLocalVideoView(GSLocalVideoView localVideoView) {
        this.localVideoView = localVideoView;
    }

    public boolean chatWithPublic(final String text, final String rich, OnTaskRet ret) {
        final RtSimpleImpl room = RtSimpleImpl.joined;
        if (room != null) {
            final UserInfo sender = room.self;
            main.post(() -> {
                IChatCallBack callBack = room.getRtSdk().chatCallBack;
                if (callBack != null) {
                    callBack.onChatWithPublic(sender, text, rich);
                }
            });
        }
        return answer(ret);
    }

    public boolean roomHandup(String data, OnTaskRet ret) {
        return answer(ret);
    }

    public boolean roomHanddown(boolean all, OnTaskRet ret) {
        return answer(ret);
    }

    public boolean audioOpenSpeaker(OnTaskRet ret) {
        return answer(ret);
    }

    public boolean audioCloseSpeaker(OnTaskRet ret) {
        return answer(ret);
    }

    public boolean audioOpenMic(OnTaskRet ret) {
        return answer(ret);
    }

    public boolean audioCloseMic(OnTaskRet ret) {
        return answer(ret);
    }

    public boolean videoOpenCamera(OnTaskRet ret) {
        return answer(ret);
    }

    public boolean videoCloseCamera(OnTaskRet ret) {
        return answer(ret);
    }

    public boolean displayVideo(long userId, OnTaskRet ret) {
        return answer(ret);
    }

    public boolean unDisplayVideo(long userId, OnTaskRet ret) {
        return answer(ret);
    }

    public String getCurIDC() {
        return curIDC;
    }

    public boolean setCurIDC(String idc, OnTaskRet ret) {
        curIDC = idc;
        return answer(ret);
    }

    /**
     * 请求已受理；结果随后在主线程报给 ret
     */
    private boolean answer(final OnTaskRet ret) {
        final boolean ok = RtSimpleImpl.joined != null;
        if (ret != null) {
            main.post(() -> ret.onTaskRet(ok, ok ? 0 : -1, ok ? "ok" : "not in room"));
        }
        return true;
    }
}
