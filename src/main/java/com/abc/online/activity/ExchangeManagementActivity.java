/*
 * Exchange management screen that shows a list of strings in a pull-to-refresh RecyclerView and
 * offers a customer-service popup. initView finds the views and sets up the refresh layout.
 * doBusiness fills and attaches the list and installs the refresh listeners. widgetClick either
 * closes the screen or opens the popup. Both refresh gestures answer only after a three-second
 * delay: pull-down shows a no-more-data toast, while load-more appends placeholder strings. The
 * popup dims the window while it is shown and restores it on dismiss.
 */
package com.abc.online.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.adapter.ExchangeRecycleAdapter;
import com.abc.online.base.BaseActivity;
import com.abc.online.listener.RecyItemClickListener;
import com.abc.online.ui.MyPopupWindow;
import com.abc.online.utils.Constant;
import com.abc.online.utils.SetTabLayoutLine;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class ExchangeManagementActivity extends BaseActivity {

    /**
     * Set to this activity in initView; the popup and the adapter are built with it, so initView
     * must run before doBusiness or widgetClick.
     */
    private Context mContext;
    private RelativeLayout ly_common;
    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_rule;
    private TextView tv_totalnum;
    private TextView tv_kefu;
    private String Url;
    private TextView btn_button;
    private RecyclerView recyclerView;
    private boolean isLoadMore = true;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list handed to the adapter; getDataFromNet appends four entries each time it runs.
     */
    private List<String> datas = new ArrayList<>();
    private RelativeLayout rl_nothing;
    private AVLoadingIndicatorView loading;
    private ExchangeRecycleAdapter exchangeAdapter;
    private MaterialRefreshLayout refresh;
    private int top;
    private int position;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exchang:
                displayPopu(tv_kefu, Constant.CONTACT_KEFU);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Builds the popup for the given flag, anchors it at the bottom of the window, dims the window
     * and wires each option. Every option dismisses the popup after acting, and that fires the
     * dismiss listener, which undims the window.
     */
    private void displayPopu(TextView v, int flag) {
        final MyPopupWindow myPopupWindow = new MyPopupWindow(mContext, flag);
        myPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // Dimming is undone only by the dismiss listener, so every way of closing the popup has to
        // go through dismiss.
        SetTabLayoutLine.lightOff(this);
        myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                SetTabLayoutLine.lightopen(ExchangeManagementActivity.this);
            }
        });

        myPopupWindow.tv_cancle_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myPopupWindow.dismiss();
            }
        });
        myPopupWindow.tv_shouhou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, KefuActivity.class);
                // Both chat options open the same chat page in KefuActivity and differ only in the
                // type_code parameter at the end of the URL.
                intent.putExtra("kefuURL", "http://vipwebchat.tq.cn/pageinfo.jsp?version=vip" +
                        "&admiuin=YOUR_TQ_ADMIUIN&ltype=1&iscallback=0&page_templete_id=75373&is_message_sms=0&is_send_mail=0&action=acd&acd=1&type_code=112");
                startActivity(intent);
                myPopupWindow.dismiss();
            }
        });
        myPopupWindow.tv_kecheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, KefuActivity.class);
                intent.putExtra("kefuURL", "http://vipwebchat.tq.cn/pageinfo.jsp?version=vip" +
                        "&admiuin=YOUR_TQ_ADMIUIN&ltype=1&iscallback=0&page_templete_id=75373&is_message_sms=0&is_send_mail=0&action=acd&acd=1&type_code=123");
                startActivity(intent);
                myPopupWindow.dismiss();
            }
        });
        myPopupWindow.tv_tell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer and the user still places the call, so no
                // call permission is needed.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4001234567"));
                startActivity(dialIntent);
                myPopupWindow.dismiss();
            }
        });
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
        return R.layout.activity_exchangeman;
    }

    @Override
    public void initView(View view) {
        mContext = this;
        ly_common = findViewById(R.id.ly_common);
        tv_title = ly_common.findViewById(R.id.tv_title);
        tv_title.setText("兑换管理");
        iv_back = ly_common.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        tv_kefu = findViewById(R.id.tv_exchang);
        tv_kefu.setVisibility(View.VISIBLE);
        tv_kefu.setText("联系客服");
        tv_kefu.setTextColor(getResources().getColor(R.color.red));
        loading = findViewById(R.id.loading);
        refresh = findViewById(R.id.refresh);
        // Overlay mode with a wave effect; the wave colour is white with alpha 0xf5 (245 of 255),
        // so it is nearly opaque.
        refresh.setIsOverLay(true);
        refresh.setWaveShow(true);
        refresh.setWaveColor(0xf5ffffff);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        tv_kefu.setOnClickListener(this);
    }

    /**
     * Extra items for load-more. Each load inserts "new City 0" to "new City 3" at indexes 0 to 3,
     * in front of earlier entries. After the first load the list holds four strings, after the
     * second eight, and the whole list is passed to addLists each time.
     */
    private List<String> mList = new ArrayList<>();

    @Override
    public void doBusiness(Context mContext) {
        // The list is filled and attached before the refresh listener is installed, so
        // exchangeAdapter is already set when a load-more fires.
        getDataFromNet();
        refresh.setLoadMore(true);
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // A Handler created here posts to the main looper, so the toast and finishRefresh
                // run on the UI thread after 3000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "已经没有更多数据了", Toast.LENGTH_SHORT).show();
                        refresh.finishRefresh();
                    }
                }, 3000);
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLoadMore = false;
                        for (int i = 0; i <= 3; i++) {
                            mList.add(i, "new City " + i);
                        }
                        // Inserts at the adapter's current size, which is the end of the shown
                        // list.
                        exchangeAdapter.addLists(exchangeAdapter.getLists().size(), mList);
                        refresh.finishRefreshLoadMore();
                    }
                }, 3000);
            }
        });
    }

    /**
     * Makes no network request. It appends four fixed strings, shows the loading indicator, and
     * builds the layout manager and the adapter over datas. It then hides the indicator within the
     * same call.
     */
    private void getDataFromNet() {
        datas.add("New York");
        datas.add("Bei Jing");
        datas.add("Boston");
        datas.add("London");
        if (loading != null) {
            loading.smoothToShow();
        }
        if (rl_nothing != null) {
            rl_nothing.setVisibility(View.GONE);
        }
        refresh.finishRefresh();
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        exchangeAdapter = new ExchangeRecycleAdapter(mContext, datas);
        recyclerView.setAdapter(exchangeAdapter);
        loading.hide();
        // Item clicks are received and ignored.
        exchangeAdapter.setOnRecyItemClickListener(new RecyItemClickListener() {
            @Override
            public void onItemClick(View view, int position1) {
            }
        });
    }


}
