/*
 * Shows the works list through QuWeiWorksAdapter, which receives only the context and no data from
 * this class. The first load in doBusiness and every pull-to-refresh both call getDataFromNet.
 * That method sets a new layout manager and adapter, hides the loading indicator and ends the
 * refresh. A scroll listener keeps the offset and adapter position of the first visible row
 * whenever the scroll state changes.
 */
package com.abc.online.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.adapter.QuWeiWorksAdapter;
import com.abc.online.base.BaseActivity;
import com.abc.online.utils.SpaceItemDecoration;
import com.abc.online.utils.StatusBarUtils;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.wang.avi.AVLoadingIndicatorView;

public class QuWeiWorkActivity extends BaseActivity {
    private ImageButton iv_back;
    private TextView tv_title;
    private RecyclerView recyclerView;
    private AVLoadingIndicatorView loading;
    private MaterialRefreshLayout refresh;
    private QuWeiWorksAdapter quweiWorkAdapter;
    private LinearLayoutManager layoutManager;
    private int top;
    private int position;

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
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black);
        return R.layout.activity_quweiwork;
    }

    @Override
    public void initView(View view) {
        iv_back = $(R.id.iv_back);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        loading = (AVLoadingIndicatorView) findViewById(R.id.loading);
        refresh = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        // The indicator stays visible until getDataFromNet hides it.
        loading.show();
        refresh.setIsOverLay(false);
        refresh.setShowProgressBg(false);          //是否显示背景
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        getDataFromNet();
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh reloads the same way as the first load, replacing the adapter instead
                // of updating it.
                getDataFromNet();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //获取当前第一条显示的View
                View topView = layoutManager.getChildAt(0);
                if (topView != null) {
                    //获取支持显示top
                    top = topView.getTop();
                    //获取当前第一条显示的View下表
                    position = layoutManager.getPosition(topView);
                }
            }
        });
    }

    private void getDataFromNet() {
        layoutManager = new LinearLayoutManager(this);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(20, 0, 0);
        // Added once, on the first load, before any layout manager is set.
        if (recyclerView.getLayoutManager() == null) {
            // Without this check, each refresh would stack another SpaceItemDecoration on the same
            // list.
            recyclerView.addItemDecoration(spaceItemDecoration);
        }
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is set on each call, so a refresh rebuilds the rows instead of updating
        // them.
        quweiWorkAdapter = new QuWeiWorksAdapter(this);
        recyclerView.setAdapter(quweiWorkAdapter);
        loading.hide();
        refresh.finishRefresh();
    }
}
