/*
 * Gold-coin store screen with a two-column item grid, a fixed total-coin label, a banner, a start
 * button, a rules link and an entry into exchange management. getDataFromNet places local sample
 * strings in datas and builds the grid; tapping any item opens GoldExchangeActivity with a fixed
 * price. A MaterialRefreshLayout wraps the grid. Pull-to-refresh only shows a no-more-data toast
 * after three seconds, while load-more appends mList to the adapter after the same delay. The
 * load-more callback uses jinbiRecyclerAdapter, so getDataFromNet must create it before any
 * load-more can run.
 */
package com.abc.online.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.adapter.JinbiItemRecycleAdapter;
import com.abc.online.base.BaseActivity;
import com.abc.online.listener.RecyItemClickListener;
import com.abc.online.utils.GridSpacingItemDecoration;
import com.abc.online.utils.LogUtils;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class JinBinActivity extends BaseActivity {
    private GridLayoutManager gridLayoutManager;
    private RelativeLayout ly_common;
    private ImageView iv_back;
    private ImageView iv_goldbanner;
    private ImageView iv_start;
    private TextView tv_rule;//展示规则
    private TextView tv_title;
    private AVLoadingIndicatorView loading;
    private MaterialRefreshLayout refresh;
    private RelativeLayout rl_nothing;
    private JinbiItemRecycleAdapter jinbiRecyclerAdapter;

    private RecyclerView recyclerView;
    private GridSpacingItemDecoration gridSpacingItemDecoration;

    private int top;
    private int position;

    private String Url;
    private TextView btn_button;
    private boolean isLoadMore = true;

    /**
     * Initial grid items, filled by getDataFromNet and given to the adapter; later items go in
     * through addLists.
     */
    private List<String> datas = new ArrayList<>();
    /**
     * Buffer for load-more entries; nothing clears it, so it keeps growing across loads.
     */
    private List<String> mList = new ArrayList<>();
    private TextView tv_exchang;//兑换管理
    private TextView tv_totalnum;//总金币数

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
        return R.layout.activity_jinbi;
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ly_common = (RelativeLayout) findViewById(R.id.ly_common);
        tv_title = (TextView) ly_common.findViewById(R.id.tv_title);
        tv_title.setText("金币商城");

        iv_back = (ImageView) ly_common.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);

        tv_exchang = (TextView) findViewById(R.id.tv_exchang);
        tv_exchang.setVisibility(View.VISIBLE);
        tv_exchang.setText("兑换管理");

        loading = (AVLoadingIndicatorView) findViewById(R.id.loading);
        refresh = (MaterialRefreshLayout) findViewById(R.id.refresh);
        rl_nothing = (RelativeLayout) findViewById(R.id.rl_nothing);
        btn_button = (TextView) findViewById(R.id.btn_button);
        tv_totalnum = (TextView) findViewById(R.id.tv_totalnum);
        // The total is a fixed underlined 50000 built through Html.fromHtml, not read from any
        // data.
        tv_totalnum.setText(Html.fromHtml("<u>50000</u>"));
        iv_goldbanner = (ImageView) findViewById(R.id.iv_goldbanner);
        iv_start = (ImageView) findViewById(R.id.iv_start);
        tv_rule = (TextView) findViewById(R.id.tv_rule);
        refresh.setIsOverLay(true);//开启悬浮刷新
        refresh.setWaveShow(false);//设置电波效果是否显示
        // The first argument, 2, is the same column count as the GridLayoutManager made in
        // getDataFromNet; the decoration is added once here, since each added decoration applies
        // its spacing again.
        gridSpacingItemDecoration = new GridSpacingItemDecoration(2, 40,
                true, 40);
        recyclerView.addItemDecoration(gridSpacingItemDecoration);

    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        iv_goldbanner.setOnClickListener(this);
        tv_rule.setOnClickListener(this);
        iv_start.setOnClickListener(this);
        tv_exchang.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Runs before the refresh listener is installed, so the adapter exists by the time
        // onRefreshLoadMore can use it.
        getDataFromNet();
        //开启上拉加载
        refresh.setLoadMore(true);
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Nothing is reloaded on pull-to-refresh; after 3000 ms the toast shows and the
                // refresh indicator is closed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(JinBinActivity.this, "已经没有更多数据了", Toast.LENGTH_SHORT).show();
                        refresh.finishRefresh();
                    }
                }, 3000);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLoadMore = false;
                        // i runs from 0 to 3, inserting four entries at the front of mList in
                        // order; the first load gives new City 0 to new City 3, and a second load
                        // puts four more before those, so mList then holds eight.
                        for (int i = 0; i <= 3; i++) {
                            mList.add(i, "new City " + i);
                        }

                        // The insert position is the adapter's current size, so entries go at the
                        // end; the whole of mList is passed each time, so after four initial items
                        // the first load appends four and the second appends eight.
                        jinbiRecyclerAdapter.addLists(jinbiRecyclerAdapter.getLists().size(), mList);
                        refresh.finishRefreshLoadMore();
                    }
                }, 3000);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_exchang:
                startActivity(ExchangeManagementActivity.class);
                break;
            case R.id.iv_goldbanner:
                Toast.makeText(this, "+1", Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_start:
                Toast.makeText(this, "iv_start", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_rule:
                Toast.makeText(this, "tv_rule", Toast.LENGTH_SHORT).show();
                break;

        }
    }



    private void getDataFromNet() {
        datas.add("New York");
        datas.add("Bei Jing");
        datas.add("Boston");
        datas.add("London");
        if (loading != null) {
            // The spinner shows until the list below is set.
            loading.smoothToShow();
        }
        if (rl_nothing != null) {
            rl_nothing.setVisibility(View.GONE);
        }
        refresh.finishRefresh();

        // A new layout manager and adapter are created on each call and replace any earlier ones;
        // the click listener below is set on the new adapter.
        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        jinbiRecyclerAdapter = new JinbiItemRecycleAdapter(this, datas);
        recyclerView.setAdapter(jinbiRecyclerAdapter);
        loading.hide();
        jinbiRecyclerAdapter.setOnRecyItemClickListener(new RecyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(JinBinActivity.this,GoldExchangeActivity.class);
                // Every item sends the same price string, whichever position is tapped.
                intent.putExtra("price","5000");
                startActivity(intent);
            }
        });

        // Url is not assigned in this class, so this logs the prefix followed by null.
        LogUtils.e("首页数据Url" + Url);
    }




}
