// Small replacement for com.cjj.MaterialRefreshLayout: a FrameLayout holding its content; pull down refreshes, pull up loads more.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {
    private MaterialRefreshListener listener;
    private boolean loadMore;
    private boolean refreshing;
    private boolean loadingMore;
    private final int touchSlop;
    private final int pullHeight;
    private float downY;

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullHeight = (int) (70 * getResources().getDisplayMetrics().density);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    // 以下是刷新头部的外观设置，这里不画头部，设置不起作用
    public void setIsOverLay(boolean isOverLay) {
    }

    public void setShowProgressBg(boolean showProgressBg) {
    }

    public void setWaveShow(boolean waveShow) {
    }

    public void setWaveColor(int waveColor) {
    }

    public void setShowArrow(boolean showArrow) {
    }

    /** 开始下拉刷新（下拉手势松开时调用，测试也可直接调用） */
    public void autoRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        listener.onRefresh(this);
    }

    /** 开始上拉加载更多（上拉手势松开时调用，测试也可直接调用） */
    public void autoRefreshLoadMore() {
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        listener.onRefreshLoadMore(this);
    }

    public void finishRefresh() {
        refreshing = false;
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
    }

    // 内容到顶后继续下拉为 1，到底后继续上拉（开了加载更多）为 -1，否则 0
    private int pullDirection(float dy, int distance) {
        View content = getChildAt(0);
        if (dy > distance && !content.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -distance && loadMore && !content.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && listener != null) {
            return pullDirection(ev.getY() - downY, touchSlop) != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            // The pull is judged only at release, against a fixed 70dp distance; unlike the
            // library, which draws its header and moves it during the drag, nothing on screen
            // changes here.
            int direction = pullDirection(ev.getY() - downY, pullHeight);
            if (direction == 1) {
                autoRefresh();
            } else if (direction == -1) {
                autoRefreshLoadMore();
            }
        }
        return true;
    }
}
