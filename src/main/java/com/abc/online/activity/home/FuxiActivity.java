/*
 * Shows a screen with a title bar and a list: the layout is chosen with a black status bar, then
 * the title, back button and list are looked up and set up, and tapping back closes the screen.
 * The list gets no layout manager or adapter here.
 */
package com.abc.online.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.utils.StatusBarUtils;

public class FuxiActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private RecyclerView recycler_kehou;
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        setSteepStatusBar(false);//不启用沉浸式状态栏
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black);
        return R.layout.activity_fuxi;
    }

    @Override
    public void initView(View view) {
        // The views must be found here before setListener runs, because setListener attaches the
        // click handler to iv_back.
        tv_title = $(R.id.tv_title);
        iv_back = $(R.id.iv_back);
        recycler_kehou = $(R.id.recycler_kehou);

        tv_title.setText("课后复习");
        iv_back.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {


    }
}
