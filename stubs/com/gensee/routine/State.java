// Stand-in for the Gensee SDK (com.gensee.routine.State); no Gensee service here.
package com.gensee.routine;

/**
 * 直播状态：0 未开始，1 直播中，2 停止，3 暂停
 */
public class State {
    private final byte value;

    public State(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
