// Stand-in for the Gensee SDK (com.gensee.view.beauty.GSLocalVideoView); no Gensee service here.
package com.gensee.view.beauty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 本地摄像头预览的位置：一个普通的 View，不打开摄像头
 */
public class GSLocalVideoView extends View {
    private int orientation;

    public GSLocalVideoView(Context context) {
        super(context);
    }

    public GSLocalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
