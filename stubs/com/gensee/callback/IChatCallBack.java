// Stand-in for the Gensee SDK (com.gensee.callback.IChatCallBack); no Gensee service here.
package com.gensee.callback;

import com.gensee.routine.UserInfo;

/**
 * 房间聊天回调，由 RtSdk.setChatCallback 注册
 */
public interface IChatCallBack {

    void onChatJoinConfirm(boolean join);

    void onChatWithPersion(UserInfo user, String text, String rich);

    void onChatWithPublic(UserInfo user, String text, String rich);

    void onChatToPersion(long userId, String text, String rich);

    void onChatEnable(boolean enable);
}
