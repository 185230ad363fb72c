/*
 * Lazily creates and hands out one shared instance of this ChatManager subclass through getIns.
 */
package com.abc.online.gensee.manager;

/**
 * 公聊管理类
 *
 */

public class PublicChatManager extends ChatManager {

    private static PublicChatManager publicChatManager = null;

    public static PublicChatManager getIns() {
        // Locking on the class object means concurrent first calls still create only one instance.
        synchronized (PublicChatManager.class) {
            if (null == publicChatManager) {
                publicChatManager = new PublicChatManager();
            }
        }
        return publicChatManager;
    }



}
