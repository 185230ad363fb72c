/*
 * Shows the home list of open-class data from the server in a RecyclerView, with a loading
 * animation, pull-to-refresh and an empty-state panel that has a retry button. Pull-to-refresh,
 * the retry button and three EventBus messages all call getDataFromNet, whose callback builds a
 * new layout manager and adapter from each response that has data. A scroll listener stores the
 * first visible item and its top offset in position and top, and every rebuild uses them to return
 * to the same place. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.abc.online.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.activity.MainActivity;
import com.abc.online.adapter.HomeRecyclerAdapter;
import com.abc.online.bean.HomeDataBean;
import com.abc.online.gensee.EventMsg;
import com.abc.online.utils.Constant;
import com.abc.online.utils.ConstantTwo;
import com.abc.online.utils.LogUtils;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import okhttp3.Call;

public class HomeFragment extends Fragment {
    private MainActivity mainActivity;
    private Context mContext;
    private RecyclerView recyclerView;
    private AVLoadingIndicatorView loading;
    private String Url;
    private MaterialRefreshLayout refresh;
    /**
     * Index of the first attached item and its top offset in pixels, taken each time the scroll
     * state changes; both start at 0, so the first rebuild starts at the top.
     */
    private int position, top;
    /**
     * Null until a response with data arrives; each such response replaces it with a new instance.
     */
    private LinearLayoutManager layoutManager;
    private RelativeLayout rl_nothing;
    private TextView btn_button;
    private HomeRecyclerAdapter homeRecyclerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The cast requires the host to be a MainActivity; any other host throws
        // ClassCastException here.
        mainActivity = (MainActivity) mContext;
        // Registered before the view exists, so a message can call getDataFromNet before
        // onCreateView; that is why the method checks the view fields for null.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent view; the fragment manager attaches the returned view.
        View view = View.inflate(mContext, R.layout.fragment_home, null);

        ////找控件
        recyclerView = view.findViewById(R.id.recyclerView);
        loading = view.findViewById(R.id.loading);
        refresh = view.findViewById(R.id.refresh);
        rl_nothing = view.findViewById(R.id.rl_nothing);
        btn_button = view.findViewById(R.id.btn_button);


        ////加载动画
        loading.show();

        ////刷新控件特性
        refresh.setIsOverLay(false);
        refresh.setShowProgressBg(false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ////上下拉 刷新
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

                getDataFromNet();
            }
        });

        ////recyclerView 滑动 取当前可见第一个item的index数和top距离
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // getChildAt(0) is the topmost attached child and may be only partly visible. For
                // example, if item 4 sits 30 px above the top edge, top becomes -30 and position
                // becomes 4.
                View topView = layoutManager.getChildAt(0);
                // With no children the previous position and top are kept.
                if (topView != null) {
                    top = topView.getTop();
                    position = layoutManager.getPosition(topView);
                }
            }
        });

        ////重新加载
        btn_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getDataFromNet();
            }
        });
    }

    /**
     * Public so the EventBus handler and other callers can trigger a reload; the null checks cover
     * calls made while no view exists.
     */
    public void getDataFromNet() {
        ////view 可能为空
        if (loading != null) {
            loading.smoothToShow();
        }
        if (rl_nothing != null) {
            rl_nothing.setVisibility(View.GONE);
        }

        // Host prefix plus the endpoint path from ConstantTwo; the student id is sent as a query
        // parameter below.
        Url = "http://203.0.113.10/abc-api" + ConstantTwo.GET_HOMEDATA;
        LogUtils.e("首页数据Url" + Url);

        OkHttpUtils.get()
                .url(Url)
                .addParams("studentId", Constant.studentId + "")
                .build()
                .connTimeOut(3000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the list and empty panel stay as they were; only the
                        // animation and the refresh indicator stop.
                        LogUtils.e("首页数据请求失败" + e);
                        loading.hide();  ////隐藏动画
                        refresh.finishRefresh();  ////刷新停止
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        LogUtils.e("首页数据请求成功" + response);
                        refresh.finishRefresh();  ////刷新停止

                        // Gson returns null for an empty response string, and then nothing below
                        // runs.
                        HomeDataBean homeDataBean = new Gson().fromJson(response, HomeDataBean.class);
                        if (homeDataBean != null) {
                            List<HomeDataBean.ContentBean> openClassDatas = homeDataBean.getContent();
                            LogUtils.e("首页数据请求成功" + response);
                            LogUtils.e("首页数据请求成功" + homeDataBean);
                            LogUtils.e("首页数据请求成功" + openClassDatas);
                            // Only a non-empty content list shows the list; a null or empty list
                            // leads to the delayed empty panel.
                            if (openClassDatas != null && openClassDatas.size() > 0) {

                                rl_nothing.setVisibility(View.GONE);  ////隐藏 什么都没有
                                // A new manager and adapter replace the old ones, so the list is
                                // rebuilt rather than appended. The scroll call below then puts
                                // the saved item back at its offset, e.g. item 4 at -30 px.
                                layoutManager = new LinearLayoutManager(mContext);
                                recyclerView.setLayoutManager(layoutManager);
                                homeRecyclerAdapter = new HomeRecyclerAdapter(mContext, openClassDatas);
                                recyclerView.setAdapter(homeRecyclerAdapter);

                                ////scroll 到刷新前的位置
                                layoutManager.scrollToPositionWithOffset(position, top);
                                loading.hide();  ////隐藏 加载动画
                            } else {
                                loading.hide();  ////隐藏 加载动画
                                ////延迟 展示View
                                Handler handler = new Handler();
                                // The empty panel appears 555 ms after the animation hides; the
                                // Handler posts to the looper of the thread that runs this
                                // callback.
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        rl_nothing.setVisibility(View.VISIBLE);  ////展示 什么都没有
                                    }
                                }, 555);
                            }
                        }
                    }
                });
    }

    ////接受Eventbus信息
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveMsg(EventMsg event) {
        String msg = event.getMsg();
        // All three messages trigger the same reload; any other message is ignored.
        if ("openclass refresh".equals(msg)) {
            getDataFromNet();
        } else if ("logout".equals(msg)) {
            getDataFromNet();
        } else if ("animation".equals(msg)) {
            getDataFromNet();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked first so unregister is only called for a registered subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
