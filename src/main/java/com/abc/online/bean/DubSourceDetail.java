/*
 * Read-only holder of a dubbing source's name, audio address and ordered lines. Only the nested
 * line type is Serializable, so a single line can go through Java serialization but the whole
 * detail cannot.
 */
package com.abc.online.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 配音素材详情: /v1/dub/dubSource 的返回, 名字、音频地址和逐句台词。
 */
public class DubSourceDetail {

    private String name;
    private String voiceUrl;
    private List<DubSourceItemsBean> dubSourceItems;

    public String getName() {
        return name;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public List<DubSourceItemsBean> getDubSourceItems() {
        return dubSourceItems;
    }

    /**
     * 一句台词及其在音频中的起止时间(毫秒); 随 Intent 传递, 所以可序列化。
     */
    public static class DubSourceItemsBean implements Serializable {

        private String content;
        /**
         * voiceStart and voiceEnd are plain ints, so a line running from 1500 to 4200 spans 4200 -
         * 1500 = 2700 of the audio.
         */
        private int voiceStart;
        private int voiceEnd;

        public String getContent() {
            return content;
        }

        public int getVoiceStart() {
            return voiceStart;
        }

        public int getVoiceEnd() {
            return voiceEnd;
        }
    }
}
