/*
 * Lists the signed-in member's finished schedule in a pull-to-refresh RecyclerView and falls back
 * to an empty panel whose button leads to login or to a contact popup. onActivityCreated runs
 * isLogin at once, and every pull runs it again. isLogin either reveals the panel or calls
 * getDataFromNet, whose Gson-parsed result either fills a fresh adapter or switches the panel to
 * its no-lessons text. ClickListener reads the button's text to decide what a tap does, so
 * whatever sets that text also sets the behaviour. EventBus messages, subscribed from onCreate
 * until onDestroy, can force the logged-out view or a reload.
 */
package com.abc.online.fragment.review_fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.activity.KefuActivity;
import com.abc.online.activity.LoginActivity;
import com.abc.online.activity.MainActivity;
import com.abc.online.adapter.KeHouRecyclerAdapter;
import com.abc.online.bean.KeHouBean;
import com.abc.online.gensee.EventMsg;
import com.abc.online.ui.MyPopupWindow;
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

public class NewKeHouFragment extends Fragment {
    private RecyclerView recycler_kehou;
    private Context mContext;
    private RelativeLayout rl_nothing;
    private TextView tv_nothing_info, btn_button;
    private MaterialRefreshLayout refresh;

    //记录列表的滚动位置，重新加载数据后恢复
    private LinearLayoutManager layoutManager;
    /**
     * Row position and pixel offset of the topmost visible row, captured on scroll-state changes
     * and replayed after each reload; both start at 0.
     */
    private int position;
    private int top;
    private TextView tv_title;
    private KeHouRecyclerAdapter keHouRecyclerAdapter;
    /**
     * Host activity, used to dim the window and for its startActivity(Class) overload.
     */
    private MainActivity activity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Attaching to any activity other than MainActivity throws ClassCastException here. The
        // EventBus subscription that follows lasts until onDestroy, so it also spans times when
        // the views are gone.
        activity = (MainActivity) mContext;
        //注册eventbus
        EventBus.getDefault().register(this);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so layout_ attributes on the root view are not applied
        // against a container.
        View view = View.inflate(mContext, R.layout.newfragment_kehoufuxi, null);
        recycler_kehou = (RecyclerView) view.findViewById(R.id.recycler_kehou);
        rl_nothing = (RelativeLayout) view.findViewById(R.id.rl_nothing);
        tv_nothing_info = (TextView) view.findViewById(R.id.tv_nothing_info);
        btn_button = (TextView) view.findViewById(R.id.btn_button);
        refresh = (MaterialRefreshLayout) view.findViewById(R.id.refresh);

        // The indicator overlays the list, has no progress background, and uses a wave colour with
        // zero alpha, which makes the wave fully transparent.
        refresh.setIsOverLay(true);
        refresh.setShowProgressBg(false);
        refresh.setWaveColor(Color.parseColor("#00000000"));


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads as soon as the activity is created, so the first fetch needs no pull from the
        // user.
        isLogin();

        btn_button.setOnClickListener(new ClickListener());


        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Each pull rechecks the login flag, so a user who has since logged in gets data
                // on the next pull.
                isLogin();


            }
        });


        // Keeps position and top current so that getDataFromNet can put the user back where they
        // were after it swaps the adapter.
        recycler_kehou.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Child 0 is the topmost attached row; its getTop() goes negative as it slides
                // off, e.g. -25 when 25px are hidden.
                View topView = layoutManager.getChildAt(0);
                if (topView != null) {
                    //  第一个条目的距离
                    top = topView.getTop();
                    // 偏移量与当前滚动的条目的位置
                    position = layoutManager.getPosition(topView);
                }
            }
        });


    }


    //判断用户是否登录了
    public void isLogin() {
        if (Constant.isLogin) {//登录了,从网络获取数据
            getDataFromNet();
        } else {//没有登录
            // Only rl_nothing is null-checked, for calls made before onCreateView. The panel's
            // text is not set here, so it shows whatever the layout or the last logout event left.
            if (rl_nothing != null) {
                rl_nothing.setVisibility(View.VISIBLE);
                refresh.finishRefresh();
            }
        }
    }


    //从网络获取数据
    private void getDataFromNet() {
        // The member id is appended to the query as is, and 3000 ms caps only the connect phase.
        OkHttpUtils.get().url("http://203.0.113.20:8888/abc-api/schedule/getMemberEndSchedule?id=" + Constant.studentId).build().connTimeOut(3000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Logs and stops the spinner but leaves the current list or panel on screen, also
                // when onResponse routes non-JSON bodies here.
                LogUtils.e("复习数据请求失败" + e);
                refresh.finishRefresh();
            }

            @Override
            public void onResponse(String response, int id) {

                LogUtils.e("复习数据请求成功");
                LogUtils.e("复习数据请求成功" + response);

                // A body of "null" leaves the bean null and is handled like an empty list.
                KeHouBean keHouBean;
                try {
                    keHouBean = new Gson().fromJson(response, KeHouBean.class);
                } catch (JsonSyntaxException e) {
                    // 不是 JSON 的回答（如错误页）和请求失败一样处理
                    onError(null, e, id);
                    // The return is needed because keHouBean is unassigned on this path.
                    return;
                }
                // A null bean and null content both give datas == null, which is handled with the
                // empty-list case.
                List<KeHouBean.ContentBean> datas = keHouBean != null ? keHouBean.getContent() : null;
                refresh.finishRefresh();
                if (datas == null || datas.size() < 1) {
                    //访问成功了，但是数据为空
                    recycler_kehou.setVisibility(View.GONE);
                    rl_nothing.setVisibility(View.VISIBLE);
                    tv_nothing_info.setText("您还没有上过课");
                    // Setting this text is what makes the button open the contact popup in
                    // ClickListener.
                    btn_button.setText("预约试听");

                } else {
                    //拿到数据，显示出来
                    rl_nothing.setVisibility(View.GONE);
                    recycler_kehou.setVisibility(View.VISIBLE);
                    // Each load recreates the layout manager and adapter, so the old scroll state
                    // is lost except for what position and top saved.
                    layoutManager = new LinearLayoutManager(mContext);
                    recycler_kehou.setLayoutManager(layoutManager);

                    keHouRecyclerAdapter = new KeHouRecyclerAdapter(mContext, Constant.KEHOU, null, datas);
                    recycler_kehou.setAdapter(keHouRecyclerAdapter);
                    // Replays the saved row and offset: for example, saved 3 and -25 place row 3
                    // at the top with 25px tucked above the edge.
                    layoutManager.scrollToPositionWithOffset(position, top);


                }
            }
        });

    }

    private void displayPopu(View v) {
        // Built anew on every tap and shown at the bottom of the window that holds v.
        final MyPopupWindow myPopupWindow = new MyPopupWindow(mContext, Constant.CONTACT_KEFU);
        myPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

        // Dimmed after showing; only onDismiss restores the alpha, so each button below ends with
        // dismiss().
        lightOff();

        myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.alpha = 1.0f;
                activity.getWindow().setAttributes(attributes);
            }
        });

        //点击取消，弹窗消失
        myPopupWindow.tv_cancle_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myPopupWindow.dismiss();
            }
        });

        //点击售后服务，打开在线客服
        myPopupWindow.tv_shouhou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, KefuActivity.class);
                // The two chat entries share one page address and differ only in the value of its
                // final parameter.
                intent.putExtra("kefuURL", "http://vipwebchat.tq.cn/pageinfo.jsp?version=vip&admiuin=YOUR_ADMIUIN&ltype=1&iscallback=0&page_templete_id=75373" +
                        "&is_message_sms=0&is_send_mail=0&action=acd&acd=1&type_code=112");
                // The call sits inside an anonymous listener, so it is qualified to make clear
                // that the fragment's startActivity is used.
                NewKeHouFragment.this.startActivity(intent);
                myPopupWindow.dismiss();
            }
        });

        //点击体验课程人工客服
        myPopupWindow.tv_kecheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, KefuActivity.class);
                intent.putExtra("kefuURL", "http://vipwebchat.tq.cn/pageinfo.jsp?version=vip&admiuin=YOUR_ADMIUIN&ltype=1&iscallback=0&page_templete_id=75373" +
                        "&is_message_sms=0&is_send_mail=0&action=acd&acd=1&type_code=123");
                NewKeHouFragment.this.startActivity(intent);
                myPopupWindow.dismiss();
            }
        });

        //拨打一个电话
        myPopupWindow.tv_tell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dial intent fills in the number without placing the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                NewKeHouFragment.this.startActivity(intent);
                myPopupWindow.dismiss();
            }
        });
    }

    //弹窗弹出后，让activity背景变暗
    private void lightOff() {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // Alpha 0.3 dims the whole activity window, not just this fragment.
        attributes.alpha = 0.3f;
        activity.getWindow().setAttributes(attributes);
    }

    //点击事件
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The login text opens LoginActivity through MainActivity's startActivity(Class)
            // overload, the empty-list text opens the popup, and any other text is ignored.
            String s = btn_button.getText().toString();

            if ("去登录".equals(s)) {
                activity.startActivity(LoginActivity.class);
            } else if ("预约试听".equals(s)) {
                displayPopu(v);
            }
        }
    }


    //接收到订阅的消息，进行界面刷新
    @Subscribe(threadMode = ThreadMode.MainThread)

    public void receiveMsg(EventMsg event) {
        // Delivered on the main thread, so the view updates below are allowed; unknown messages
        // fall through.
        String msg = event.getMsg();
        if ("logout".equals(msg)) {
            recycler_kehou.setVisibility(View.GONE);
            rl_nothing.setVisibility(View.VISIBLE);
            // Unlike isLogin, this path sets the login text itself and hides the list, and it
            // leaves the refresh spinner as it is.
            tv_nothing_info.setText("您还没有登录");
            btn_button.setText("去登录");
        } else if ("refresh fuxi".equals(msg)) {
            // Reloads without checking the login flag.
            getDataFromNet();
        }
    }

    //解注册
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard keeps unregister from running for an instance that is not subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);

        }
    }

}
