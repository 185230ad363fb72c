// Stand-in for the Gensee SDK (com.gensee.room.RtSimpleImpl); no Gensee service here.
package com.gensee.room;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

/**
 * 直播房间：joinWithParam 加入，leave 离开。回调都在主线程。
 * 没有服务端，房间的状态由 setRoomState 决定（默认加入成功、直播中）。
 */
public abstract class RtSimpleImpl {
    private static int roomJoinResult = 0;
    private static byte roomCastState = 1;
    private static long nextUserId = 1000;
    /** 本进程当前所在的房间 */
    static RtSimpleImpl joined;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final RtSdk rtSdk = new RtSdk();
    private GSVideoView videoView;
    private GSDocViewGx docView;
    UserInfo self;

    /**
     * 测试用：之后加入房间时报告的结果码（0 成功，6 已结束，8 未开始……）和直播状态（0 未开始，1 直播中，2 停止，3 暂停）
     */
    public static void setRoomState(int joinResult, int castState) {
        roomJoinResult = joinResult;
        roomCastState = (byte) castState;
    }

    public RtSdk getRtSdk() {
        return rtSdk;
    }

    public void setVideoView(GSVideoView videoView) {
        this.videoView = videoView;
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
        this.docView = docView;
    }

    /**
     * @param param RtComp 在 onInited 里给的入会串
     */
    public void joinWithParam(String ext, String param) {
        Uri uri = Uri.parse("?" + param);
        long userId = Long.parseLong(uri.getQueryParameter("userId"));
        if (userId <= 0) {
            userId = ++nextUserId;
        }
        final UserInfo me = new UserInfo(userId, uri.getQueryParameter("nickname"), false);
        final int result = roomJoinResult;
        final byte castState = roomCastState;
        main.post(() -> {
            if (result == 0) {
                self = me;
                joined = this;
                onJoin(true);
            }
            onRoomJoin(result, me, false);
            if (result == 0) {
                onRoomPublish(new State(castState));
            }
        });
    }

    public void leave(boolean release) {
        if (joined == this) {
            joined = null;
        }
        main.post(() -> onRelease(0));
    }

    public abstract Context onGetContext();

    public void onJoin(boolean result) {
    }

    public void onRoomJoin(int result, UserInfo self, boolean svrFailover) {
    }

    public void onRoomPublish(State s) {
    }

    public void onRoomReconnecting() {
    }

    protected void onRelease(int reason) {
    }

    protected void onVideoStart() {
    }

    protected void onVideoEnd() {
    }

    public void onVideoJoin(UserInfo user) {
    }

    public void onVideoLeave(long userId) {
    }

    public void onAudioMicOpened() {
    }

    public void onAudioMicClosed() {
    }

    public void onVideoCameraOpened() {
    }

    public void onVideoCameraClosed() {
    }
}
