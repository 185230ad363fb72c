// Stand-in for the Gensee SDK (com.gensee.view.MyTextViewEx); no Gensee service here.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 聊天内容的显示（没有表情，文字原样显示）
 */
public class MyTextViewEx extends TextView {

    public MyTextViewEx(Context context) {
        super(context);
    }

    public MyTextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
