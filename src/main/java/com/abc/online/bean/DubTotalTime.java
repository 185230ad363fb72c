package com.abc.online.bean;

/**
 * 累计配音时长: /v1/dub/totalDubDuration 的返回, duration 以分钟计。
 */
public class DubTotalTime {

    /**
     * Minutes, not seconds. For example, 90 means an hour and a half.
     */
    private int duration;

    public int getDuration() {
        return duration;
    }
}
