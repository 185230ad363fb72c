/*
 * Shows the logged-in student's course schedule in a RecyclerView, or an empty-state panel whose
 * message and button text say why there is nothing to show. Pull-to-refresh and two refresh
 * EventBus messages go through isLogin, which fetches only when Constant.isLogin is set and
 * otherwise shows a login prompt. The button text doubles as state: ClickListener reads it back to
 * choose between opening the login screen and posting a message to go to the home page. The first
 * visible item and its offset are kept in position and top so that each rebuild returns to the
 * same place.
 */
package com.abc.online.fragment;

import android.content.Context;
import android.os.Bundle;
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
import com.abc.online.activity.LoginActivity;
import com.abc.online.activity.MainActivity;
import com.abc.online.adapter.KeHouRecyclerAdapter;
import com.abc.online.bean.AlreadyOrderBean;
import com.abc.online.gensee.EventMsg;
import com.abc.online.utils.Constant;
import com.abc.online.utils.LogUtils;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import okhttp3.Call;

public class KebiaoFragment extends Fragment {
    private Context mContext;
    private RecyclerView recycler_kebiao;
    /**
     * btn_button's text is set in several places and read back by ClickListener, so those strings
     * must match exactly.
     */
    private TextView tv_nothing_info, btn_button;
    private MainActivity activity;
    private KeHouRecyclerAdapter keBiaoRecyclerAdapter;
    private RelativeLayout rl_nothing;
    /**
     * Null until schedule data first arrives; replaced on every load that has data.
     */
    private LinearLayoutManager layoutManager;
    private MaterialRefreshLayout refresh;
    /**
     * Index of the first attached item and its top offset in pixels, updated whenever the scroll
     * state changes.
     */
    private int position, top;
    private TextView tv_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Requires a MainActivity host; ClickListener uses it to open the login screen.
        activity = (MainActivity) mContext;
        ////注册 EventBus
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = View.inflate(mContext, R.layout.fragment_kebiao, null);
        tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText("课表");
        recycler_kebiao = view.findViewById(R.id.recycler_kebiao);
        rl_nothing = view.findViewById(R.id.rl_nothing);
        tv_nothing_info = view.findViewById(R.id.tv_nothing_info);
        btn_button = view.findViewById(R.id.btn_button);
        refresh = view.findViewById(R.id.refresh);

        ////刷新控件特性
        refresh.setIsOverLay(false);
        refresh.setShowProgressBg(false);//不显示下拉进度的背景

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener chooses its action from the button's label at click time, not at
        // registration time.
        btn_button.setOnClickListener(new ClickListener());

        ////上下拉 刷新
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Goes through the login check instead of fetching directly, so a logged-out user
                // gets the prompt and the refresh indicator still stops.
                isLogin();
            }
        });

        ////recyclerView 滑动 取当前可见第一个item的index数和top距离
        recycler_kebiao.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Same capture as on the home list: if item 2 sits 15 px above the top edge, top
                // is -15 and position is 2.
                View topView = layoutManager.getChildAt(0);
                if (topView != null) {
                    top = topView.getTop();
                    position = layoutManager.getPosition(topView);
                }
            }
        });
    }

    ////判断是否登陆
    public void isLogin() {
        // Logged in: the request callback stops the refresh indicator later.
        if (Constant.isLogin) {
            getDataFromNet();
        } else if (rl_nothing != null && tv_nothing_info != null && btn_button != null) {
            rl_nothing.setVisibility(View.VISIBLE);  ////展示 什么都没有
            tv_nothing_info.setText("您还没有登录");
            btn_button.setText("去登录");
            refresh.finishRefresh();  ////刷新停止
        }
    }

    /**
     * The student id goes straight into the query string, and connections time out after 3000 ms.
     */
    private void getDataFromNet() {
        ////联网请求数据
        OkHttpUtils.get()
                .url("http://203.0.113.10/abc-api/course/getStudentSchedule?studentId=" + Constant.studentId)
                .build()
                .connTimeOut(3000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request leaves the current list or panel unchanged.
                        LogUtils.e("已约课数据请求失败" + e);
                        refresh.finishRefresh();  ////刷新停止
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("已约课数据请求成功");
                        LogUtils.e("已约课数据请求成功" + response);
                        refresh.finishRefresh();  ////刷新停止

                        AlreadyOrderBean alreadyOrderBean;
                        try {
                            alreadyOrderBean = new Gson().fromJson(response, AlreadyOrderBean.class);
                        } catch (JsonSyntaxException e) {
                            // 不是 JSON 的回答（如错误页）和请求失败一样处理
                            onError(null, e, id);
                            // onError only logs and stops the refresh again, so the current
                            // content is kept; return skips the empty-state branch.
                            return;
                        }
                        // A null bean, which Gson returns for an empty response string, counts the
                        // same as null content.
                        List<AlreadyOrderBean.ContentBean> datas = alreadyOrderBean != null ? alreadyOrderBean.getContent() : null;
                        // One or more entries show the list; none switches to the no-booking
                        // panel.
                        if (datas != null && datas.size() >= 1) {
                            rl_nothing.setVisibility(View.GONE);  ////隐藏 什么都没有
                            recycler_kebiao.setVisibility(View.VISIBLE);  ////展示 列表

                            // A new manager and adapter are made on every load; Constant.KEBIAO is
                            // passed to the adapter and its last argument is null.
                            layoutManager = new LinearLayoutManager(mContext);
                            recycler_kebiao.setLayoutManager(layoutManager);
                            keBiaoRecyclerAdapter = new KeHouRecyclerAdapter(mContext, Constant.KEBIAO, datas, null);
                            recycler_kebiao.setAdapter(keBiaoRecyclerAdapter);

                            ////scroll 到刷新前的位置
                            layoutManager.scrollToPositionWithOffset(position, top);
                        } else {
                            recycler_kebiao.setVisibility(View.GONE);  ////隐藏 列表
                            rl_nothing.setVisibility(View.VISIBLE);  ////展示 什么都没有
                            tv_nothing_info.setText("您还没有预约试听");
                            // This label makes ClickListener post the go-to-home message.
                            btn_button.setText("预约试听");
                        }
                    }
                });
    }

    ////接受Eventbus信息
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveMsg(EventMsg event) {
        String msg = event.getMsg();
        // Either spelling runs the same login check and reload.
        if ("kebiao refresh".equals(msg) || "refreshkebiao".equals(msg)) {
            isLogin();
        } else if ("show nothing".equals(msg)) {
            recycler_kebiao.setVisibility(View.GONE);  ////隐藏 列表
            rl_nothing.setVisibility(View.VISIBLE);  ////展示 什么都没有
            tv_nothing_info.setText("您还没有购买课程");
            btn_button.setText("免费试听");
        } else if ("logout".equals(msg)) {
            recycler_kebiao.setVisibility(View.GONE);  ////隐藏 列表
            rl_nothing.setVisibility(View.VISIBLE);  ////展示 什么都没有
            tv_nothing_info.setText("您还没有登录");
            btn_button.setText("去登录");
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

    /**
     * Maps the label to an action: 去登录 opens LoginActivity, the two trial labels post go to home
     * on EventBus, and any other label does nothing.
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String buttonText = btn_button.getText().toString();
            if ("去登录".equals(buttonText)) {
                // Uses MainActivity's startActivity overload that takes a class.
                activity.startActivity(LoginActivity.class);
            } else if ("预约试听".equals(buttonText) || "免费试听".equals(buttonText)) {
                ////回到首页
                EventBus.getDefault().post(new EventMsg("go to home"));
            }
        }
    }
}
