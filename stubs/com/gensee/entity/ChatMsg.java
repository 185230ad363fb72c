// Stand-in for the Gensee SDK (com.gensee.entity.ChatMsg); no Gensee service here.
package com.gensee.entity;

/**
 * 点播里的一条聊天：发送人、内容、在录制中的时间（毫秒）
 */
public class ChatMsg {
    private final String sender;
    private final String content;
    private final long timeStamp;

    public ChatMsg(String sender, String content, long timeStamp) {
        this.sender = sender;
        this.content = content;
        this.timeStamp = timeStamp;
    }

    public String getSender() {
        return sender;
    }

    public String getContent() {
        return content;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
