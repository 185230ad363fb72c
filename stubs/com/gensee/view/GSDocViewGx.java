// Stand-in for the Gensee SDK (com.gensee.view.GSDocViewGx); no Gensee service here.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;

import com.gensee.pdu.GSDocView;

/**
 * 布局里用的文档显示
 */
public class GSDocViewGx extends GSDocView {

    public GSDocViewGx(Context context) {
        super(context);
    }

    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
