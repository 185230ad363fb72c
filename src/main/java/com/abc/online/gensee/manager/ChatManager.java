/*
 * Collects chat messages in arrival order and hands out that same list rather than a copy, so
 * callers see later additions.
 */
package com.abc.online.gensee.manager;

import com.abc.online.gensee.PublicChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息管理类
 */
public class ChatManager {
    private List<PublicChatMessage> msgs = new ArrayList<>();

    public void addMsg(PublicChatMessage msg) {
        msgs.add(msg);
    }

    public List<PublicChatMessage> getMsgs() {
        return msgs;
    }
}
