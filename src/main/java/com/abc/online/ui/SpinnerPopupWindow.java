/*
 * Popup that shows a RecyclerView list, configured through its Builder and created by build. The
 * private constructor inflates the popup layout and attaches the builder's adapter and layout
 * manager, falling back to a vertical LinearLayoutManager. It also copies the size and
 * outside-touch settings. showPopWindowCenter shows the popup below an anchor view, and
 * dismissPopWindow closes it.
 */
package com.abc.online.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.abc.online.R;

/*
    下拉选择弹窗：一个RecyclerView列表，由Builder设置适配器和宽高
 */
public class SpinnerPopupWindow extends PopupWindow {
    private View mContentView;
    private RecyclerView mRecyclerView;

    private SpinnerPopupWindow(Builder builder) {
        super(builder.mContext);
        mContentView = LayoutInflater.from(builder.mContext).inflate(R.layout.layout_popup_select, null);
        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.pop_recycle);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A RecyclerView without a layout manager lays out nothing, so a default vertical list
        // manager is supplied here.
        if (builder.mLayoutManager == null) {
            builder.mLayoutManager = new LinearLayoutManager(builder.mContext);
        }
        mRecyclerView.setLayoutManager(builder.mLayoutManager);
        mRecyclerView.setAdapter(builder.mAdapter);
        setContentView(mContentView);
        // Width and height stay 0 when the builder's size setters are never called.
        setWidth(builder.mWidth);
        setHeight(builder.mHeight);
        // On older Android versions, setOutsideTouchable only closes the popup on an outside touch
        // if a background drawable is set, even an empty ColorDrawable.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(builder.mOutsideTouchable);
        setTouchable(true);
    }

    //在anchor下方显示（宽度MATCH_PARENT时横向铺满居中）
    public void showPopWindowCenter(View anchor) {
        showAsDropDown(anchor);
    }

    public void dismissPopWindow() {
        dismiss();
    }

    /**
     * Collects the popup settings; each setter returns the builder for chaining, and build checks
     * none of the values.
     */
    public static class Builder {
        private Context mContext;
        private RecyclerView.LayoutManager mLayoutManager;
        private RecyclerView.Adapter mAdapter;
        private int mWidth;
        private int mHeight;
        private boolean mOutsideTouchable;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setmLayoutManager(RecyclerView.LayoutManager layoutManager) {
            mLayoutManager = layoutManager;
            return this;
        }

        public Builder setmAdapter(RecyclerView.Adapter adapter) {
            mAdapter = adapter;
            return this;
        }

        public Builder setmWidth(int width) {
            mWidth = width;
            return this;
        }

        public Builder setmHeight(int height) {
            mHeight = height;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            mOutsideTouchable = outsideTouchable;
            return this;
        }

        public SpinnerPopupWindow build() {
            return new SpinnerPopupWindow(this);
        }
    }
}
