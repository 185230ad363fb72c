// Stand-in for the Gensee SDK (com.gensee.media.VODPlayer); no Gensee service here.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.gensee.common.GenseeConfig;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.PageInfo;
import com.gensee.entity.VodObject;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * 点播播放器：不解码音视频，只按时钟推进位置。play 报 onInit（时长、文档），
 * 之后每秒报 onPosition，翻页时报 onPageSize，播到聊天时报 onChat（GenseeConfig.isNeedChatMsg 时）；
 * pause、resume、seekTo、stop 各报其回调。
 * 回调都在主线程。
 */
public class VODPlayer extends GSOLPlayer {
    private static final int TICK = 1000;
    private static final int PAGE_WIDTH = 1024;
    private static final int PAGE_HEIGHT = 768;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnOLPlayListener listener;
    private GSVideoView videoView;
    private GSDocViewGx docView;
    private VodObject vod;
    private boolean playing;
    /** 最近一次开始、恢复或拖动时的位置（毫秒） */
    private int base;
    private long startedAt;
    private int pageStamp = -1;
    /** 已报过的聊天播到的位置（毫秒） */
    private int chatStamp = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            int position = position();
            if (listener != null) {
                listener.onPosition(position);
                page(position);
                chat(position);
            }
            if (position >= vod.getDuration()) {
                playing = false;
                base = position;
                if (listener != null) {
                    listener.onPlayStop();
                }
            } else if (playing) {
                main.postDelayed(this, TICK);
            }
        }
    };

    /**
     * Views are only stored and never drawn into; the SDK renders video and document pages into
     * them.
     */
    public void setGSVideoView(GSVideoView videoView) {
        this.videoView = videoView;
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
        this.docView = docView;
    }

    public boolean play(String vodId, OnOLPlayListener listener, String cachePath, boolean isCache) {
        this.listener = listener;
        main.removeCallbacks(tick);
        if (TextUtils.isEmpty(vodId)) {
            vod = null;
            post(l -> l.onError(1));
            return false;
        }
        final VodObject v = new VodObject(vodId);
        vod = v;
        base = 0;
        pageStamp = -1;
        chatStamp = -1;
        startedAt = SystemClock.uptimeMillis();
        playing = true;
        post(l -> {
            l.onInit(0, true, v.getDuration(), v.getDocs());
            l.onVideoStart();
        });
        main.post(tick);
        return true;
    }

    public void pause() {
        if (vod == null || !playing) {
            return;
        }
        base = position();
        playing = false;
        main.removeCallbacks(tick);
        post(l -> l.onPlayPause());
    }

    public void resume() {
        if (vod == null || playing || base >= vod.getDuration()) {
            return;
        }
        startedAt = SystemClock.uptimeMillis();
        playing = true;
        post(l -> l.onPlayResume());
        main.postDelayed(tick, TICK);
    }

    public void seekTo(int position) {
        if (vod == null) {
            return;
        }
        final int pos = Math.max(0, Math.min(position, vod.getDuration()));
        base = pos;
        chatStamp = pos;
        startedAt = SystemClock.uptimeMillis();
        post(l -> {
            l.onSeek(pos);
            page(pos);
        });
    }

    public void stop() {
        if (vod == null) {
            return;
        }
        vod = null;
        playing = false;
        main.removeCallbacks(tick);
        post(l -> l.onPlayStop());
    }

    public void release() {
        main.removeCallbacksAndMessages(null);
        vod = null;
        playing = false;
        listener = null;
        videoView = null;
        docView = null;
    }

    private int position() {
        if (!playing) {
            return base;
        }
        return (int) Math.min(vod.getDuration(), base + SystemClock.uptimeMillis() - startedAt);
    }

    /**
     * 报告 position 所在的文档页（换页时才报）
     */
    private void page(int position) {
        if (vod == null) {
            return;
        }
        int stamp = -1;
        for (DocInfo doc : vod.getDocs()) {
            for (PageInfo page : doc.getPages()) {
                if (page.getTimeStamp() <= position && page.getTimeStamp() > stamp) {
                    stamp = page.getTimeStamp();
                }
            }
        }
        if (stamp >= 0 && stamp != pageStamp) {
            pageStamp = stamp;
            listener.onPageSize(stamp, PAGE_WIDTH, PAGE_HEIGHT);
        }
    }

    /**
     * 报告上次之后播到的聊天
     */
    private void chat(int position) {
        if (vod == null || !GenseeConfig.isNeedChatMsg) {
            return;
        }
        List<ChatMsg> msgs = new ArrayList<>();
        for (ChatMsg msg : vod.getChats()) {
            if (msg.getTimeStamp() > chatStamp && msg.getTimeStamp() <= position) {
                msgs.add(msg);
            }
        }
        chatStamp = position;
        if (!msgs.isEmpty()) {
            listener.onChat(msgs);
        }
    }

    private void post(final Consumer<OnOLPlayListener> call) {
        main.post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }
}
