/*
 * Shows a list of course packages fetched from a web API for the logged-in student, or a prompt to
 * log in. doBusiness calls isLogin, which either starts getDataFromNet or fills the empty-state
 * panel, and each pull-to-refresh raises PAGE and runs that check again. Each successful response
 * is parsed with Gson and appended to datatemp. The whole accumulated list is then bound to the
 * RecyclerView again and scrolled back to the row and offset the scroll listener saved in position
 * and top. A failed request lowers PAGE again, and a two-page pager adapter and a reflective
 * tab-indicator helper are also declared.
 */
package com.abc.online.activity.home;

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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.activity.LoginActivity;
import com.abc.online.activity.MainActivity;
import com.abc.online.adapter.KeHouRecyclerAdapter;
import com.abc.online.adapter.TaocanRecyclerNewAdapter;
import com.abc.online.base.BaseActivity;
import com.abc.online.bean.TaoCanBean;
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

public class TaocanActivity extends BaseActivity {
    private TabLayout tablayout;
    private TextView tv_title;

    private ImageButton iv_back;

    private RecyclerView recyclertaocan;
    private String Url;
    private LinearLayoutManager layoutManager;
    private KeHouRecyclerAdapter keHouRecyclerAdapter;
    private MainActivity activity;
    private TextView tv_nothing_info;
    private RelativeLayout rl_nothing;
    private AVLoadingIndicatorView loading;
    private TextView btn_button;
    private MaterialRefreshLayout refresh;
    /**
     * Holds every page received so far and is never cleared in this class, so each refresh appends
     * the next page to the earlier ones and the adapter is rebuilt over all of them.
     */
    final List<TaoCanBean.DataBean> datatemp = new ArrayList<TaoCanBean.DataBean>();
    /**
     * Pixel offset of the first visible row's top edge, saved whenever the scroll state changes
     * and used as the offset when the list is rebuilt.
     */
    private int top;
    /**
     * Adapter position of that first visible row; both values start at 0, so the first rebuild
     * shows the top of the list.
     */
    private int position;
    private List<TaoCanBean.DataBean> data;
    /**
     * Sent as the page query parameter: it starts at 1, goes up by one on each refresh and goes
     * back down by one when a request fails.
     */
    private int PAGE = 1;
    private ViewPager vp_taocan;
    private ArrayList<Fragment> fragments;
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
        return R.layout.activity_taocan_nodiffenert;
    }

    @Override
    public void initView(View view) {
        tv_title = $(R.id.tv_title);
        tablayout = $(R.id.tablayout);
        tv_title.setText("购买套餐");
        iv_back = $(R.id.iv_back);

        iv_back.setVisibility(View.VISIBLE);

        recyclertaocan = view.findViewById(R.id.recyclerview);
        rl_nothing = view.findViewById(R.id.rl_nothing);
        tv_nothing_info = view.findViewById(R.id.tv_nothing_info);
        btn_button = view.findViewById(R.id.btn_button);
        loading = (AVLoadingIndicatorView) view.findViewById(R.id.loading);
        refresh = view.findViewById(R.id.refresh);
        // The indicator is shown at once and hidden again when the login check or the request
        // finishes.
        loading.show();
        refresh.setIsOverLay(false);//使刷新头部不悬浮出来
        refresh.setShowProgressBg(false);//隐藏刷新头部
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        isLogin();
        btn_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label decides what happens: only the login label set by isLogin
                // opens LoginActivity, and any other label does nothing.
                String s = btn_button.getText().toString();
                if ("去登录".equals(s)) {
                    startActivity(LoginActivity.class);
                }
            }
        });

        //给刷新的控件添加监听事件
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The page advances before the reload, so with PAGE at 1 the first pull asks for
                // page 2.
                PAGE++;
                isLogin();


            }

        });
        recyclertaocan.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Saves the first visible child's top offset and adapter position so the next
                // rebuild can return to the same place.
                View topView = layoutManager.getChildAt(0);  //获取可视的第一个view
                if (topView != null) {
                    top = topView.getTop();  //获取与该view的顶部的偏移量
                    position = layoutManager.getPosition(topView);  //得到该View的数组位置
                }

            }
        });

    }


    private void isLogin() {
        if (Constant.isLogin) {
            getDataFromNet();
        } else {
            // When not logged in, the empty panel shows a login prompt and the button gets the
            // login label the click handler checks for; the null checks skip all of this if the
            // views were not found.
            if (rl_nothing != null && tv_nothing_info != null && btn_button!=null) {

                refresh.finishRefresh();
                loading.hide();
                rl_nothing.setVisibility(View.VISIBLE);
                tv_nothing_info.setText("您还没有登录");
                btn_button.setText("去登录");
            }
        }
    }

    /**
     * 从网络获取数据
     */
    private void getDataFromNet() {

        if (loading!=null) {
            // smoothToShow brings the indicator back, which matters on a refresh after an earlier
            // hide.
            loading.smoothToShow();
        }



        // The request carries the student id from Constant, the current PAGE and a fixed page size
        // of 15 rows.
        Url = "http://203.0.113.19/abc-api/package/getList?studentId=" + Constant.studentId + "&page=" +
                PAGE + "&rows=15";
        LogUtils.e("课程套餐" + Url);
        OkHttpUtils
                .get()
                .url(Url)
                .build()
                .connTimeOut(3000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the refresh header is finished and PAGE steps back, so the next
                        // pull asks for the failed page again.
                        refresh.finishRefresh();
                        PAGE--;
                        loading.hide();

                        LogUtils.e("课程套餐请求失败" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("课程套餐请求成功" + response);
                        refresh.finishRefresh();
                        Gson gson = new Gson();

                        TaoCanBean taoCanBean;
                        try {
                            // Malformed JSON becomes null instead of throwing, so it takes the
                            // same branch as a non-success status.
                            taoCanBean = gson.fromJson(response, TaoCanBean.class);
                        } catch (JsonSyntaxException e) {
                            taoCanBean = null;
                        }

                        // Only a parsed response whose status equals Constant.SUCCESS adds data;
                        // anything else shows the empty panel with the no-orders text and hides
                        // its button.
                        if (taoCanBean != null && taoCanBean.getStatus() == Constant.SUCCESS) {
                            data = taoCanBean.getData();
                            // A null data list adds nothing.
                            if (data != null) {
                                datatemp.addAll(data);
                            }

                            // The check is on the accumulated list, so a later page that returns
                            // nothing still shows the rows already loaded.
                            if (datatemp != null && datatemp.size() > 0) {
                                rl_nothing.setVisibility(View.GONE);
                                // A fresh layout manager and adapter are set on every response;
                                // the 20 spacing decoration is added only with the first adapter.
                                layoutManager = new LinearLayoutManager(TaocanActivity.this);
                                recyclertaocan.setLayoutManager(layoutManager);

                                //    给每个item添加间距
                                SpaceItemDecoration griditem = new SpaceItemDecoration(20, 0, 0);
                                if (recyclertaocan.getAdapter() == null) {
                                    recyclertaocan.addItemDecoration(griditem);
                                }

                                //                            初始化适配器
                                recyclertaocan.setAdapter(new TaocanRecyclerNewAdapter(TaocanActivity.this,
                                        datatemp));

                                // Returns to the saved row and offset; with both still 0 this
                                // shows the top, and position 4 with top -30 puts row 4 thirty
                                // pixels above the list's top edge.
                                layoutManager.scrollToPositionWithOffset(position, top);
                                loading.hide();
                            } else {
                                loading.hide();

                                //                    用定时器延时显示出来
                                Handler handler = new Handler();
                                // The empty panel appears 555 ms after the indicator hides instead
                                // of at once.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        rl_nothing.setVisibility(View.VISIBLE);
                                    }
                                },555);
                            }
                        } else {
                            loading.hide();

                            rl_nothing.setVisibility(View.VISIBLE);
                            tv_nothing_info.setText("暂无订单信息");
                            btn_button.setVisibility(View.GONE);
                        }

                    }


                });

    }

    /**
     * Two fixed pages titled by position, where index 0 gets the first label and any other index
     * gets the second; getItem reads fragments by the same index, so that list must hold two
     * fragments before a ViewPager uses this adapter.
     */
    PagerAdapter taocanViewPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "青少年" : "成人";
        }

        //        返回的页面
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        //返回的总页面数量

        @Override
        public int getCount() {
            return 2;
        }
    };


    //设置tabLayout指示器的宽度，左右间隔距离的单位是dp
    public void setIndicator(TabLayout tabs,int leftDip,int rightDip){

        // Reads TabLayout's private mTabStrip field by reflection to reach the LinearLayout that
        // holds the tab views, so this depends on the field existing under that name in the given
        // class.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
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

        // Dip values are converted with the system display metrics, so 10 dip at density 2.0 gives
        // 20 px, and the int cast drops any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Each tab gets width 0 and weight 1, so all tabs share the strip equally, and its
            // padding is cleared so the left and right margins alone narrow it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }

    }


}
