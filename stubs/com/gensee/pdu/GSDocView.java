// Stand-in for the Gensee SDK (com.gensee.pdu.GSDocView); no Gensee service here.
package com.gensee.pdu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 文档显示：一个普通的 View，不画文档；单击、双击报给监听，记住适应方式
 */
public class GSDocView extends View {

    public interface OnDocViewEventListener {

        boolean onSingleClicked(GSDocView docView);

        boolean onDoubleClicked(GSDocView docView);

        boolean onEndHDirection(GSDocView docView, int dir, int lastPage);
    }

    /** 0 适应窗口，1 适应宽度 */
    private int showMode = 0;
    private OnDocViewEventListener listener;
    private GestureDetector detector;

    public GSDocView(Context context) {
        super(context);
        init(context);
    }

    public GSDocView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return listener != null && listener.onSingleClicked(GSDocView.this);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return listener != null && listener.onDoubleClicked(GSDocView.this);
            }
        });
    }

    public void setOnDocViewClickedListener(OnDocViewEventListener listener) {
        this.listener = listener;
    }

    public int getShowMode() {
        return showMode;
    }

    public void showAdaptView() {
        showMode = 0;
        invalidate();
    }

    public void showAdaptViewWidth() {
        showMode = 1;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
