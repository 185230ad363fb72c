/*
 * Mutable record of one public chat message, filled through setters. Only the text, sender name,
 * hour, minute and second can be read back. The rich text, raw time, month, day and the
 * current-user and host flags are stored but have no getter here. OnChatAdapter reads the readable
 * fields to draw a list row.
 */
package com.abc.online.gensee;

/**
 * 一条公聊消息
 */
public class PublicChatMessage {
    private String text;
    private String rich;
    private String sendUserName;
    /**
     * Raw send time as a long; the month through second fields are set separately, and nothing
     * here keeps them consistent with this value.
     */
    private long time;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    private boolean isCurrentUser;
    private boolean isHost;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setRich(String rich) {
        this.rich = rich;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setIsCurrentUser(boolean isCurrentUser) {
        this.isCurrentUser = isCurrentUser;
    }

    public void setIsHost(boolean isHost) {
        this.isHost = isHost;
    }
}
