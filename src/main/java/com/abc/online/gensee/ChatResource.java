/*
 * Chat resource setup that does nothing; initChatResource ignores its context.
 */
package com.abc.online.gensee;

import android.content.Context;

/**
 * 聊天表情资源。这里没有表情，聊天文字原样显示，无需加载
 */
public class ChatResource {

    public static void initChatResource(Context context) {
    }
}
