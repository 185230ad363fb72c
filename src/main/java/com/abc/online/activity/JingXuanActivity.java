/*
 * Shows the featured package list. After the standard BaseActivity setup it fills a vertical
 * RecyclerView from TaocanRecyclerAdapter, and the back arrow is the only click handler, closing
 * the page.
 */
package com.abc.online.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.adapter.TaocanRecyclerAdapter;
import com.abc.online.base.BaseActivity;
import com.abc.online.utils.StatusBarUtils;

/**
 * 精选：套餐列表
 */
public class JingXuanActivity extends BaseActivity {

    private TextView tv_title;
    private ImageView iv_back;
    private RecyclerView recyclerview;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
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
        // Runs before setContentView in BaseActivity.onCreate; false keeps the status bar opaque,
        // and it is colored black.
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black);
        return R.layout.activity_jingxuan;
    }

    @Override
    public void initView(View view) {
        tv_title = $(R.id.tv_title);
        iv_back = $(R.id.iv_back);
        recyclerview = $(R.id.recyclerview);
        tv_title.setText("精选");
        iv_back.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Set in doBusiness, which BaseActivity calls after initView, so recyclerview is already
        // bound here.
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built with only the activity; this page passes it no data.
        recyclerview.setAdapter(new TaocanRecyclerAdapter(this));
    }
}
