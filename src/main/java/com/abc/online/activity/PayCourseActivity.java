/*
 * Shows the logged-in student's featured course list, fetched from the course API as JSON and
 * parsed with Gson into a RecyclerView. doBusiness relies on the views that initView finds, and it
 * starts the first load at once. The global Constant.isLogin flag decides whether isLogin fetches
 * data or shows a login prompt in the empty-state panel. Pull-to-refresh repeats that check, and
 * an EventBus "refreshPaycourse" message reloads directly. A scroll listener records the top row
 * and its offset so that each rebuilt list reopens at the same place.
 */
package com.abc.online.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.adapter.PayCourseRecyclerAdapter;
import com.abc.online.base.BaseActivity;
import com.abc.online.bean.PayCourseBean;
import com.abc.online.gensee.EventMsg;
import com.abc.online.utils.Constant;
import com.abc.online.utils.LogUtils;
import com.abc.online.utils.SpaceItemDecoration;
import com.abc.online.utils.StatusBarUtils;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import okhttp3.Call;

/*精品课程*/
public class PayCourseActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private RecyclerView recycler_culture;
    /**
     * Rebuilt on every request from the current Constant.studentId.
     */
    private String Url;
    private PayCourseRecyclerAdapter paycourseadapter;
    private TextView tv_tishi;
    private RelativeLayout rl_nothing;
    private TextView tv_nothing_info;
    private LinearLayoutManager layoutManager;
    private MaterialRefreshLayout refresh;
    private AVLoadingIndicatorView loading;
    /**
     * Pixel offset of the first visible row, saved by the scroll listener; it starts at 0, so the
     * first load shows the top of the list.
     */
    private int top;
    /**
     * Adapter position of the first visible row; it is passed with top to
     * scrollToPositionWithOffset after each reload.
     */
    private int position;
    /**
     * Its label also serves as the panel's mode: only the login-prompt text set in isLogin makes a
     * click navigate.
     */
    private TextView btn_button;


    @Override
    public void widgetClick(View v) {
        // Any other label on btn_button makes a click do nothing. Back posts "animation" before
        // finishing so that subscribers get it while this screen still exists.
        switch (v.getId()) {
            case R.id.btn_button:
                String btntext = btn_button.getText().toString();
                if ("去登录".equals(btntext)) {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.iv_back:
                EventBus.getDefault().post(new EventMsg("animation"));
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
        // Status bar styling is applied as a side effect of returning the layout id.
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(PayCourseActivity.this, R.color.black);
        return R.layout.activity_custom;
    }

    @Override
    public void initView(View view) {
        // Paired with the isRegistered-guarded unregister in onDestroy.
        EventBus.getDefault().register(this);
        tv_title = (TextView) $(R.id.tv_title);
        tv_title.setText("精选课程");
        iv_back = (ImageView) $(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        recycler_culture = (RecyclerView) view.findViewById(R.id.recycler_culture);
        SpaceItemDecoration item = new SpaceItemDecoration(0, 0, 30);
        recycler_culture.addItemDecoration(item);
        tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
        rl_nothing = (RelativeLayout) view.findViewById(R.id.rl_nothing);
        tv_nothing_info = (TextView) view.findViewById(R.id.tv_nothing_info);
        btn_button = (TextView) view.findViewById(R.id.btn_button);
        loading = (AVLoadingIndicatorView) view.findViewById(R.id.loading);
        refresh = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        refresh.setIsOverLay(false);
        refresh.setShowProgressBg(false);
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        btn_button.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // The refresh listener calls the same login check, so a user who logged in elsewhere gets
        // data on the next pull.
        isLogin();
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                isLogin();
            }
        });
        recycler_culture.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This stays null-guarded only for the child; layoutManager itself is assigned
                // when the first non-empty response arrives. Example: if row 7 sits 40 px above
                // the top edge, the listener stores position 7 and top -40.
                View topView = layoutManager.getChildAt(0);
                if (topView != null) {
                    //获取与该view的顶部的偏移量
                    top = topView.getTop();
                    //得到该View的数组位置
                    position = layoutManager.getPosition(topView);
                }
            }
        });
    }

    /**
     * Runs on the main thread because getDataFromNet touches views.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveMsg(EventMsg event) {
        String msg = event.getMsg();
        // This path skips the login check and reloads unconditionally.
        if ("refreshPaycourse".equals(msg)) {
            getDataFromNet();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //判断用户是否登录
    private void isLogin() {
        if (Constant.isLogin) {
            getDataFromNet();//如果用户登录就去获取数据
        } else {
            // The guard lets the method run quietly if the views have not been found yet.
            if (rl_nothing != null && tv_nothing_info != null && btn_button != null) {
                // Stops the pull spinner, since this branch also runs from onRefresh.
                refresh.finishRefresh();
                rl_nothing.setVisibility(View.VISIBLE);
                tv_nothing_info.setText("您还没有登录");
                btn_button.setText("去登录");
            }
        }
    }

    /**
     * Shows the loader, hides the empty panel, then issues a GET with a 3000 ms connect timeout
     * keyed by studentId.
     */
    private void getDataFromNet() {
        if (loading != null) {
            loading.smoothToShow();
        }
        if (rl_nothing != null) {
            rl_nothing.setVisibility(View.GONE);
        }
        Url = "http://203.0.113.10/abc-api/course/getCultureAndOneToSixCourseList?studentId=" + Constant.studentId;
        LogUtils.e("精选课程Url" + Url);
        OkHttpUtils.get().url(Url).build().connTimeOut(3000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failure reuses the empty panel with a no-data message and hides the button,
                // because there is nothing to log in to or retry from it.
                refresh.finishRefresh();
                loading.hide();
                rl_nothing.setVisibility(View.VISIBLE);
                tv_nothing_info.setText("暂无数据");
                btn_button.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                /*精选课程中心课程*/
                LogUtils.e("精选课程response" + response);
                // The spinner is stopped before parsing so that it ends whatever the response
                // holds.
                refresh.finishRefresh();
                Gson gson = new Gson();
                PayCourseBean paycoursebean;
                try {
                    // Gson returns null for an empty body, and that case is handled by the null
                    // check below.
                    paycoursebean = gson.fromJson(response, PayCourseBean.class);
                } catch (JsonSyntaxException e) {
                    // 不是 JSON 的回答（如错误页）和请求失败一样处理
                    onError(null, e, id);
                    return;
                }
                if (paycoursebean != null) {
                    List<PayCourseBean.ContentBean> paycourseData = paycoursebean.getContent();
                    if (paycourseData != null && paycourseData.size() > 0) {
                        rl_nothing.setVisibility(View.GONE);
                        // A new manager and adapter are built on each load, replacing the list
                        // wholesale rather than updating it.
                        layoutManager = new LinearLayoutManager(PayCourseActivity.this);
                        recycler_culture.setLayoutManager(layoutManager);
                        paycourseadapter = new PayCourseRecyclerAdapter(PayCourseActivity.this, paycourseData);
                        recycler_culture.setAdapter(paycourseadapter);
                        layoutManager.scrollToPositionWithOffset(position, top);
                        loading.hide();
                    } else {
                        // For an empty list, the loader hides immediately and the panel appears
                        // 555 ms later, keeping whatever text it last held.
                        loading.hide();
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
