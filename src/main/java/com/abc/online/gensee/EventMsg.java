/*
 * Wraps one string that is set at construction and can only be read afterward.
 */
package com.abc.online.gensee;

/**
 * EventBus 消息：一个字符串
 */
public class EventMsg {
    private String msg;

    public EventMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
