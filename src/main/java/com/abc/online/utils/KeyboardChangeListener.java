/*
 * Detects the soft keyboard by watching layout passes of the activity's content view. Each pass
 * compares the root view height with the bottom of the visible window area. The constructor
 * registers the listener at once. A KeyBoardListener set later is called only when the shown state
 * flips, and receives a height of 0 on hide.
 */
package com.abc.online.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/*
    监听软键盘的弹出与收起：比较窗口可见区域与根布局的高度差
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private View mContentView;
    private int mLastHeight;
    private boolean mShowing;
    private KeyBoardListener mKeyBoardListener;

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    public KeyboardChangeListener(Activity activity) {
        mContentView = activity.findViewById(android.R.id.content);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        mKeyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        mContentView.getWindowVisibleDisplayFrame(rect);
        int rootHeight = mContentView.getRootView().getHeight();
        int keyboardHeight = rootHeight - rect.bottom;
        // Layout passes happen often, so passes where the gap has not changed are skipped.
        if (keyboardHeight == mLastHeight) {
            return;
        }
        mLastHeight = keyboardHeight;
        //高度差超过根布局的1/4，认为键盘弹出
        boolean isShow = keyboardHeight > rootHeight / 4;
        // mShowing is updated only while a listener is set, so a flip that happens before
        // setKeyBoardListener is reported on the next change in height.
        if (isShow != mShowing && mKeyBoardListener != null) {
            mShowing = isShow;
            mKeyBoardListener.onKeyboardChange(isShow, isShow ? keyboardHeight : 0);
        }
    }
}
