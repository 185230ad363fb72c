// Stand-in for the Gensee SDK (com.gensee.entity.VodObject); no Gensee service here.
package com.gensee.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个点播（录制）：时长、课件和聊天。没有真实的录制，每个点播都是一份
 * 30 分钟的课，一份课件，每 5 分钟翻一页，开头有老师的两条聊天。
 */
public class VodObject {
    private static final int DURATION = 30 * 60 * 1000;
    private static final int PAGE_TIME = 5 * 60 * 1000;

    private final String vodId;
    private final List<DocInfo> docs = new ArrayList<>();
    private final List<ChatMsg> chats = new ArrayList<>();

    public VodObject(String vodId) {
        this.vodId = vodId;
        List<PageInfo> pages = new ArrayList<>();
        for (int t = 0; t < DURATION; t += PAGE_TIME) {
            pages.add(new PageInfo("第 " + (pages.size() + 1) + " 页", t));
        }
        docs.add(new DocInfo(vodId + "-doc", "课件", 0, pages));
        chats.add(new ChatMsg("Teacher", "Hello everyone!", 3 * 1000));
        chats.add(new ChatMsg("Teacher", "Let's start the lesson.", 10 * 1000));
    }

    public String getVodId() {
        return vodId;
    }

    /** 时长（毫秒） */
    public int getDuration() {
        return DURATION;
    }

    public List<DocInfo> getDocs() {
        return docs;
    }

    /** 录制里的聊天，按时间（毫秒）排 */
    public List<ChatMsg> getChats() {
        return chats;
    }

    @Override
    public String toString() {
        return "VodObject{" + vodId + ", " + DURATION + "ms}";
    }
}
