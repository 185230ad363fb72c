/*
 * Shows a pull-to-refresh list of the current student's courses of list type 2, loaded from the
 * server into a RecyclerView. The base activity calls bindLayout, initView, setListener and
 * doBusiness in turn; doBusiness makes the first request and adds the refresh and scroll
 * listeners. Each successful load replaces the layout manager and adapter and then scrolls back to
 * the row and offset the scroll listener last saved. A response with no items hides the indicator
 * and shows the empty-state panel after a short delay.
 */
package com.abc.online.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.adapter.WangRiRecyclerAdapter;
import com.abc.online.base.BaseActivity;
import com.abc.online.bean.SelectBean;
import com.abc.online.utils.Constant;
import com.abc.online.utils.LogUtils;
import com.abc.online.utils.SpaceItemDecoration;
import com.abc.online.utils.StatusBarUtils;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WangRiClassActivity extends BaseActivity {

    private TextView tv_title;
    private TabLayout tablayout;
    private ImageButton iv_back;
    private ArrayList<Fragment> fragments;
    private ViewPager vp_taocan;
    private String Url;
    private AVLoadingIndicatorView loading;
    private RelativeLayout rl_nothing;
    private TextView btn_button;
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refresh;

    private LinearLayoutManager layoutManager;
    /**
     * Top offset in pixels of the first visible row, with position below holding its adapter
     * position; written by the scroll listener, read after each load, and 0 before any scroll so
     * the first load opens at the top.
     */
    private int top;
    private int position;
    /**
     * Null until the first load that has items; that check decides whether the spacing decoration
     * still has to be added.
     */
    private WangRiRecyclerAdapter wangRiRecyclerAdapter;

    /**
     * The back button is the only handled view; clicks reach this method because setListener
     * passes the activity as the listener.
     */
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

        // Status-bar styling is applied as a side effect of handing the base class the layout id.
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black);
        return R.layout.activity_select;
    }

    @Override
    public void initView(View view) {
        tv_title = (TextView) $(R.id.tv_title);
        tablayout = (TabLayout) $(R.id.tablayout);
        tv_title.setText("往日公开课");
        iv_back = (ImageButton) $(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);

        loading = (AVLoadingIndicatorView) view.findViewById(R.id.loading);
        refresh = (MaterialRefreshLayout) view.findViewById(R.id.refresh);

        rl_nothing = (RelativeLayout) view.findViewById(R.id.rl_nothing);
        btn_button = (TextView) view.findViewById(R.id.btn_button);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Visible from the start so progress shows until a callback hides it.
        loading.show();
        refresh.setIsOverLay(false);
        refresh.setShowProgressBg(false);
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // The initial load; every later one comes from a pull-to-refresh, which runs the same
        // method.
        getDataFromNet();
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                getDataFromNet();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // remember the first visible item so a reload keeps the scroll position
                View topView = layoutManager.getChildAt(0);
                // With no attached rows there is no child, and the earlier saved values stay in
                // place.
                if (topView != null) {
                    top = topView.getTop();
                    position = layoutManager.getPosition(topView);
                }
            }
        });

    }

    /**
     * The null checks cover a call made before initView has set these views.
     */
    private void getDataFromNet() {
        if (loading != null) {
            loading.smoothToShow();
        }
        if (rl_nothing != null) {
            rl_nothing.setVisibility(View.GONE);
        }

        // listType=2 selects this screen's list; the student id is taken from shared Constant
        // state when the request is built.
        Url = "http://203.0.113.10/abc-api/course/getHomeStudentScheduleMore?studentId=" + Constant.studentId + "&listType=2";
        LogUtils.e("精选公开课Url" + Url);
        // POST with no form parameters, since everything is in the query string; connecting is
        // capped at 3000 ms.
        OkHttpUtils.post().url(Url).build().connTimeOut(3000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                refresh.finishRefresh();
                loading.hide();
            }

            @Override
            public void onResponse(String response, int id) {

                LogUtils.e("response" + response);
                refresh.finishRefresh();
                SelectBean selectbean = new Gson().fromJson(response, SelectBean.class);
                if (selectbean != null) {
                    List<SelectBean.ContentBean> selectData = selectbean.getContent();
                    // An item list that is null or has no entries is treated as no data.
                    if (selectData != null && selectData.size() > 0) {
                        rl_nothing.setVisibility(View.GONE);

                        // 给RecyclerView 设置 布局管理器,这个是必须要的
                        layoutManager = new LinearLayoutManager(WangRiClassActivity.this);
                        recyclerView.setLayoutManager(layoutManager);
                        // the spacing decoration is added only once, refreshes reuse it
                        if (wangRiRecyclerAdapter == null) {
                            SpaceItemDecoration decoration = new SpaceItemDecoration(30, 0, 0);
                            recyclerView.addItemDecoration(decoration);
                        }
                        wangRiRecyclerAdapter = new WangRiRecyclerAdapter(WangRiClassActivity.this, selectData);
                        recyclerView.setAdapter(wangRiRecyclerAdapter);//添加适配器
                        // Example: if the user stopped with item 7 at top -45, the new list shows
                        // item 7 with 45 px hidden above the top.
                        layoutManager.scrollToPositionWithOffset(position, top);
                        loading.hide();
                    }
                    else {
                        loading.hide();
                        // Reveals the panel 555 ms after the indicator is hidden; the previous
                        // adapter, if any, stays attached.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rl_nothing.setVisibility(View.VISIBLE);
                            }
                        }, 555);
                    }

                }
            }
        });

    }
}
