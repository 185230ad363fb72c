// Stand-in for the Gensee SDK (com.gensee.media.GSOLPlayer); no Gensee service here.
package com.gensee.media;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;

import java.util.List;

/**
 * 播放器，回调接口 OnOLPlayListener
 */
public abstract class GSOLPlayer {

    public interface OnOLPlayListener {

        /** duration：时长（毫秒）；docInfos：录制里的文档 */
        void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos);

        void onPlayStop();

        void onPlayPause();

        void onPlayResume();

        /** position：当前位置（毫秒） */
        void onPosition(int position);

        void onVideoSize(int position, int width, int height);

        /** position：当前文档页的时间戳（毫秒） */
        void onPageSize(int position, int width, int height);

        void onSeek(int timestamp);

        void onAudioLevel(int level);

        void onCaching(boolean caching);

        void onVideoStart();

        void onChat(List<ChatMsg> chatMsgs);

        void onDocInfo(List<DocInfo> docInfos);

        void onError(int errCode);
    }
}
