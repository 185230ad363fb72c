/*
 * Lazily created single shared holder for one InitParam value.
 */
package com.abc.online.gensee;

import com.gensee.entity.InitParam;

/**
 * 保存点播参数，列表页设置，播放页读取
 */
public class ABCConfig {
    private static ABCConfig ins = null;
    /**
     * This field is null until setInitParam is called, and its accessors are not synchronized.
     */
    private InitParam initParam;

    public static ABCConfig getIns() {
        // The instance is created inside a class lock, so two threads cannot make two instances;
        // every later call still takes the lock.
        synchronized (ABCConfig.class) {
            if (null == ins) {
                ins = new ABCConfig();
            }
        }
        return ins;
    }

    public InitParam getInitParam() {
        return initParam;
    }

    public void setInitParam(InitParam initParam) {
        this.initParam = initParam;
    }
}
