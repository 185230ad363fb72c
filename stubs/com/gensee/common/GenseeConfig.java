// Stand-in for the Gensee SDK (com.gensee.common.GenseeConfig); no Gensee service here.
package com.gensee.common;

/**
 * 全局开关
 */
public class GenseeConfig {
    /** 点播时是否回调聊天消息（OnOLPlayListener.onChat） */
    public static boolean isNeedChatMsg = false;
}
