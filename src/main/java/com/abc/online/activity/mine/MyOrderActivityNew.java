/*
 * Shows the logged-in student's orders as a paged list, with an empty state and a login prompt.
 * doBusiness starts with isLogin, which either fetches a page or shows the not-logged-in panel.
 * Each pull of the refresh layout increments PAGE and goes through isLogin again. Every successful
 * page is appended to datatemp, and the whole list is rebound to a new MyOrderRecyclerNewAdapter;
 * the position and offset saved by the scroll listener then restore the view. A reflection helper
 * for TabLayout indicators and a two-page fragment adapter are also defined here.
 */
package com.abc.online.activity.mine;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.activity.LoginActivity;
import com.abc.online.activity.MainActivity;
import com.abc.online.adapter.KeHouRecyclerAdapter;
import com.abc.online.adapter.MyOrderRecyclerNewAdapter;
import com.abc.online.base.BaseActivity;
import com.abc.online.bean.MyOrderBean;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyOrderActivityNew extends BaseActivity {
    private TextView tv_title;
    private ImageButton iv_back;
    private RecyclerView recyclertaocan;
    private MaterialRefreshLayout refresh;
    private KeHouRecyclerAdapter keHouRecyclerAdapter;
    private String Url;
    /**
     * Page number sent to myOrder, starting at 1. It is incremented before each refresh request
     * and rolled back on a network error.
     */
    private int PAGE = 1;

    private RelativeLayout rl_nothing;
    private TextView tv_nothing_info;
    private TextView btn_button;
    private MainActivity activity;
    private AVLoadingIndicatorView loading;
    /**
     * Pixel offset and adapter position of the first child row, recorded by the scroll listener.
     * They are reused to restore the scroll after the adapter is replaced.
     */
    private int top;
    private int position;
    private LinearLayoutManager layoutManager;
    private TabLayout tablayout;
    private List<MyOrderBean.ContentBean> data;
    private ViewPager vp_taocan;
    private ArrayList<Fragment> fragments;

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
        return R.layout.activity_taocan_nodiffenert;
    }

    @Override
    public void initView(View view) {

        tv_title = $(R.id.tv_title);
        tablayout = $(R.id.tablayout);
        tv_title.setText("我的订单");
        iv_back = $(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        // These views are looked up under the passed-in root view, unlike the header views above.
        recyclertaocan = (RecyclerView) view.findViewById(R.id.recyclerview);
        rl_nothing = (RelativeLayout) view.findViewById(R.id.rl_nothing);
        tv_nothing_info = (TextView) view.findViewById(R.id.tv_nothing_info);
        btn_button = (TextView) view.findViewById(R.id.btn_button);
        loading = (AVLoadingIndicatorView) view.findViewById(R.id.loading);
        refresh = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        // The spinner shows from the start, and each branch of the load result hides it.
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
        // First load: with PAGE still 1 this fetches page 1, or shows the login prompt.
        isLogin();
        //去登录
        btn_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state panel reuses this button. Only the login label opens
                // LoginActivity, and after a failed response the button is hidden instead.
                String s = btn_button.getText().toString();
                if ("去登录".equals(s)) {
                    startActivity(LoginActivity.class);
                }
            }
        });
        //触发Refresh

        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // Each pull asks for the next page rather than reloading page 1. For example,
                // after the first load PAGE becomes 2, and if that request errors it drops back to
                // 1.
                PAGE++;
                isLogin();
            }
        });

        //设置监听
        recyclertaocan.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // State is recorded only when the scroll state changes, such as when a fling
                // settles. getChildAt(0) is the first attached child, or null when the list has no
                // rows.
                View topView = layoutManager.getChildAt(0);        //获取可视的第一个view
                if (topView != null) {
                    top = topView.getTop();                //获取与该view的顶部的偏移量
                    position = layoutManager.getPosition(topView);      //获得该view的位置索引
                }
            }
        });
    }

    private void isLogin() {
        // Constant.isLogin is read on every call, so a login made elsewhere takes effect on the
        // next pull.
        if (Constant.isLogin) {
            getDataFromNet();
        } else {
            // Skips the panel update when the empty-state views are not bound yet.
            if ((rl_nothing != null) && (tv_nothing_info != null) && (btn_button != null)) {
                refresh.finishRefresh();
                loading.hide();
                rl_nothing.setVisibility(View.VISIBLE);
                tv_nothing_info.setText("您还没有登录");
                btn_button.setText("去登录");
            }

        }
    }

    /**
     * Collects every page received so far. It is not cleared in this class, so each refresh adds
     * its rows after the earlier ones.
     */
    final List<MyOrderBean.ContentBean> datatemp = new ArrayList<MyOrderBean.ContentBean>();

    private void getDataFromNet() {
        //开启动画
        if (loading != null) {
            loading.smoothToShow();
        }
        // For example, the second pull sends page=2&rows=15, asking for 15 orders per page for
        // Constant.studentId.
        Url = "http://203.0.113.10/abc-api/abcOrder/myOrder?studentId=" + Constant.studentId + "&page=" + PAGE + "&rows=15";
        LogUtils.e("我的订单" + Url);
        OkHttpUtils
                .get()
                .url(Url)
                .build()
                .connTimeOut(3000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refresh.finishRefresh();
                        // Undoes the increment from onRefresh, so the next pull retries the same
                        // page.
                        PAGE--;
                        loading.hide();
                        LogUtils.e("我的订单请求失败" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("我的订单请求成功" + response);
                        refresh.finishRefresh();
                        Gson gson = new Gson();
                        MyOrderBean myOrderBean;
                        try {
                            myOrderBean = gson.fromJson(response, MyOrderBean.class);
                        } catch (JsonSyntaxException e) {
                            myOrderBean = null;
                        }
                        if (myOrderBean != null && myOrderBean.getStatus() == Constant.SUCCESS) {
                            data = myOrderBean.getContent();

                            LogUtils.e("我的订单请求成功data+"+data);
                            if (data != null) {
                                // A null content list adds nothing but still counts as success, so
                                // rows from earlier pages stay on screen.
                                datatemp.addAll(data);
                            }
                            LogUtils.e("我的订单请求成功datatemp"+datatemp);

                            // Empty here means no rows across all pages so far, not just in this
                            // response. The panel appears 555 ms later through a Handler bound to
                            // the current thread's looper.
                            if ((datatemp == null) || datatemp.size() <= 0) {
                                loading.hide();
                                //暂无订单信息
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        rl_nothing.setVisibility(View.VISIBLE);
                                    }
                                }, 555);
                            } else {
                                //取消暂无信息
                                rl_nothing.setVisibility(View.GONE);

                                // A new layout manager and adapter are created on every non-empty
                                // load, which resets scrolling; scrollToPositionWithOffset below
                                // puts the saved row back at its saved offset.
                                layoutManager = new LinearLayoutManager(MyOrderActivityNew.this);
                                recyclertaocan.setLayoutManager(layoutManager);
                                SpaceItemDecoration griditem = new SpaceItemDecoration(20, 0, 0);
                                // The adapter is null only before the first non-empty load, so the
                                // spacing decoration is added once rather than stacking up on each
                                // page.
                                if (recyclertaocan.getAdapter() == null) {
                                    recyclertaocan.addItemDecoration(griditem);
                                }
                                recyclertaocan.setAdapter(new MyOrderRecyclerNewAdapter(MyOrderActivityNew.this, datatemp));
                                layoutManager.scrollToPositionWithOffset(position, top);
                                loading.hide();
                            }
                        } else {
                            // Parse failures and non-success statuses both land here, showing the
                            // no-orders text with the button hidden.
                            loading.hide();
                            rl_nothing.setVisibility(View.VISIBLE);
                            tv_nothing_info.setText("暂无订单信息");
                            btn_button.setVisibility(View.GONE);
                        }
                    }
                });
    }


    /**
     * 反射来修改指示器
     *
     * @param tabs    TabLayout
     * @param leftDip 左边距 单位dp
     * @param rightDip 右边距 单位dp
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // getDeclaredField searches only the runtime class itself, so tabs must be exactly a
            // TabLayout, not a subclass, for mTabStrip to be found.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dp with the system display metrics. For example, 10 dp at density 2.0 gives 20
        // px, and the int cast truncates any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives every tab an equal share of the strip, and the margins
            // then narrow each one.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();


        }
    }

    /**
     * Fixed at two pages. getItem reads fragments by position, so that list must hold at least two
     * entries before the pager asks for them.
     */
    PagerAdapter taocanViewPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {


        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gets the first title, and every other position gets the second.
            return position==0?"青少年":"成人";
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return 2;
        }


    };
}
