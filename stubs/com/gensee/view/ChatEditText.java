// Stand-in for the Gensee SDK (com.gensee.view.ChatEditText); no Gensee service here.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 聊天输入框（没有表情，显示文字和富文本都是输入的文字）
 */
public class ChatEditText extends EditText {

    public ChatEditText(Context context) {
        super(context);
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getChatText() {
        return getText().toString();
    }

    public String getRichText() {
        return getText().toString();
    }
}
