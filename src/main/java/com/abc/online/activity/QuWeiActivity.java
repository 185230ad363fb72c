/*
 * Lists the fun dubbing practice items. It fetches home data for the member id in
 * Constant.studentId, parses it with Gson into HomeDataBean, and binds its content list to the
 * RecyclerView through a new QuWeiRecyclerAdapter. The request runs once in doBusiness and again
 * on every pull-to-refresh, and each non-empty response replaces both the layout manager and the
 * adapter. A scroll listener stores the first visible row and its offset in position and top, and
 * each rebind scrolls back there, so a refresh keeps the user's place in the list.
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
import com.abc.online.adapter.QuWeiRecyclerAdapter;
import com.abc.online.base.BaseActivity;
import com.abc.online.bean.HomeDataBean;
import com.abc.online.utils.Constant;
import com.abc.online.utils.LogUtils;
import com.abc.online.utils.StatusBarUtils;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

//趣味活动
public class QuWeiActivity extends BaseActivity {

    private TextView tv_title;
    private ImageButton iv_back;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Adapter index of the topmost visible row, recorded at the last scroll-state change; it
     * starts at 0, so the first load shows the list from its top.
     */
    private int position;
    /**
     * Pixel offset of that row's top edge from the top of the RecyclerView. It is zero or negative
     * when the row is partly scrolled off, and it is reused as the offset argument of
     * scrollToPositionWithOffset.
     */
    private int top;
    private QuWeiRecyclerAdapter quweirecycleradapter;
    private MaterialRefreshLayout refresh;
    private AVLoadingIndicatorView loading;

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
        // Status bar setup runs here because bindLayout is the hook that supplies the layout,
        // before any view is looked up.
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(QuWeiActivity.this, R.color.black);
        return R.layout.activity_quweipeiyin;
    }

    @Override
    public void initView(View view) {
        tv_title = $(R.id.tv_title);
        iv_back = $(R.id.iv_back);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tv_title.setText("趣味配音练习");
        loading = (AVLoadingIndicatorView) findViewById(R.id.loading);
        refresh = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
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
        getDataFromNet();
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                getDataFromNet();

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {    //给RecyclerView添加滑动监听事件
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // getChildAt(0) is the first attached child, which in this vertical
                // LinearLayoutManager is the topmost visible row; it is null while the list has no
                // rows, hence the check below.
                View topView = layoutManager.getChildAt(0);
                if (null != topView) {
                    top = topView.getTop();
                    position = layoutManager.getPosition(topView);
                }
            }
        });
    }

    /**
     * Shows the loader, then issues the request. Both callbacks end the pull-to-refresh animation,
     * so a refresh that fails or returns nothing still completes.
     */
    private void getDataFromNet() {  //主界面所有数据
        if (this.loading != null) {
            this.loading.smoothToShow();
        }
        // The 3000 ms connect timeout sends an unreachable server to onError instead of leaving
        // the loader spinning.
        OkHttpUtils.get()
                .url("http://203.0.113.10:8888/abc-api/schedule/getHomeData?memberId=" + Constant.studentId) //首页链接
                .build()
                .connTimeOut(3000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("首页数据请求失败" + e);
                        loading.hide();
                        refresh.finishRefresh();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("趣味配音数据请求成功");
                        LogUtils.e("趣味配音数据请求成功" + response);
                        refresh.finishRefresh();
                        HomeDataBean homeDataBean;
                        try {
                            homeDataBean = new Gson().fromJson(response, HomeDataBean.class);
                        } catch (JsonSyntaxException e) {
                            // 不是 JSON 的回答（如错误页）和请求失败一样处理
                            onError(null, e, id);
                            return;
                        }
                        if (homeDataBean != null) {
                            List<HomeDataBean.ContentBean> openClassDatas = homeDataBean.getContent();
                            // A null or empty list leaves the previously bound adapter untouched
                            // and only hides the loader.
                            if (openClassDatas != null && openClassDatas.size() > 0) {
                                // A fresh manager is built on every successful load, and the
                                // scroll listener reads this field, so it always queries the
                                // manager currently attached.
                                layoutManager = new LinearLayoutManager(QuWeiActivity.this);
                                recyclerView.setLayoutManager(layoutManager);
                                quweirecycleradapter = new QuWeiRecyclerAdapter(QuWeiActivity.this, openClassDatas);
                                recyclerView.setAdapter(quweirecycleradapter);
                                // For example, if the user had stopped with row 7 as the top row,
                                // 40 px scrolled off, then position=7 and top=-40, and the rebuilt
                                // list reopens at row 7 shifted up by 40 px.
                                layoutManager.scrollToPositionWithOffset(position, top);
                                loading.hide();
                            } else {
                                loading.hide();
                            }
                        }
                    }
                });
    }


}
