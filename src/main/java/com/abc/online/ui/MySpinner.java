/*
 * A full-width, wrap-height popup whose content is a RecyclerView inflated from
 * layout_popup_select. The constructor inflates the layout, finds the list and gives it an
 * animator and a vertical linear layout manager. Only then does it set the layout as content and
 * configure size, animation, focus and touch handling. Callers attach an adapter through the
 * public mRecyclerView before showing the popup.
 */
package com.abc.online.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.abc.online.R;

public class MySpinner extends PopupWindow {
    private Context mContext;
    private View view;
    public RecyclerView mRecyclerView;
    private RecyclerView.ItemDecoration mItemDecoration;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.ItemAnimator mItemAnimato;

    public MySpinner(Context context) {
        super(context);
        mContext = context;
        initPopwindow(context);
    }

    private void initPopwindow(Context context) {
        // Inflated with a null parent, so the root view's layout params are not applied; the
        // popup's own width and height settings below decide its size.
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_select, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.pop_recycle);
        // Must come after the findViewById above, since it configures mRecyclerView directly.
        initRecyclerView();
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.MyPopupWindow);  //设置动画
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_OUTSIDE consumes that event before the popup's own
                // handling sees it; every other event returns false and is processed normally.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
    }

    private void initRecyclerView() {
        //设置item动画
        if (mItemAnimato == null) {
            mItemAnimato = new DefaultItemAnimator();
        }
        mRecyclerView.setItemAnimator(mItemAnimato);
        //设置分割线
        if (mItemDecoration != null) {
            mRecyclerView.addItemDecoration(mItemDecoration);
        }
        //设置RecyclerView的布局管理器
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(mContext);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
    }
}
