// Stand-in for the Gensee SDK (com.gensee.view.GSVideoView); no Gensee service here.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 远端视频的显示位置：一个普通的 View，不解码视频
 */
public class GSVideoView extends View {

    public enum RenderMode {
        RM_FILL_XY
    }

    private RenderMode renderMode = RenderMode.RM_FILL_XY;

    public GSVideoView(Context context) {
        super(context);
    }

    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderMode(RenderMode renderMode) {
        this.renderMode = renderMode;
    }
}
