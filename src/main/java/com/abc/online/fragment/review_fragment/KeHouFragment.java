/*
 * Shows the signed-in student's finished-schedule review list in a pull-to-refresh RecyclerView,
 * or an empty panel whose one button leads either to login or to a contact popup. A pull runs
 * isLogin. isLogin either shows the login prompt or calls getDataFromNet, whose Gson-parsed result
 * either fills a fresh adapter or switches the panel to its no-lessons state. The button's current
 * text is its state, so ClickListener chooses login or the popup by comparing that text. EventBus
 * messages, subscribed from onCreate until onDestroy, can force the logged-out view or a reload
 * from outside.
 */
package com.abc.online.fragment.review_fragment;

import android.content.Context;
import android.content.Intent;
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
import com.wang.avi.AVLoadingIndicatorView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import okhttp3.Call;

public class KeHouFragment extends Fragment {
    private RecyclerView recycler_kehou;
    private Context mContext;
    private RelativeLayout rl_nothing;
    private TextView tv_nothing_info, btn_button;
    private MaterialRefreshLayout refresh;
    /**
     * Request address rebuilt from Constant.studentId on every load; it is read only by the
     * request that follows it.
     */
    private String Url;
    private AVLoadingIndicatorView loading;
    private TextView tv_title;
    private TextView tv_tishi;
    /**
     * Host activity, used to dim and restore the window and for its startActivity(Class) overload.
     */
    private MainActivity activity;
    //记录列表的滚动位置，重新加载数据后恢复
    private LinearLayoutManager layoutManager;
    /**
     * Adapter position of the topmost visible row at the last scroll-state change, and on the next
     * line that row's top edge in pixels; both start at 0, so the first load opens at the top.
     */
    private int position;
    private int top;
    private KeHouRecyclerAdapter keHouRecyclerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The cast means this fragment must be attached to a MainActivity. Registering here and
        // unregistering in onDestroy keeps the subscription for the fragment's whole life,
        // including times when its views are torn down.
        activity=(MainActivity)mContext;

        //注册eventbus
        EventBus.getDefault().register(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so layout_ attributes on the layout's root view are not
        // applied against a container.
        View view = View.inflate(mContext, R.layout.fragment_kehoufuxi, null);
        recycler_kehou = (RecyclerView) view.findViewById(R.id.recycler_kehou);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_tishi= (TextView) view.findViewById(R.id.tv_tishi);
        tv_title.setText("课后复习");
        rl_nothing = (RelativeLayout) view.findViewById(R.id.rl_nothing);
        tv_nothing_info = (TextView) view.findViewById(R.id.tv_nothing_info);
        btn_button = (TextView) view.findViewById(R.id.btn_button);
        loading = (AVLoadingIndicatorView) view.findViewById(R.id.loading);
        refresh = (MaterialRefreshLayout) view.findViewById(R.id.refresh);


        // The refresh indicator does not overlay the list and has no progress background.
        refresh.setIsOverLay(false);
        refresh.setShowProgressBg(false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        btn_button.setOnClickListener(new ClickListener());


        // Within this class, pull-to-refresh is the only caller of isLogin, so nothing loads until
        // the user pulls or a refresh event arrives.
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                isLogin();
            }
        });


        // Keeps position and top current so that getDataFromNet can return the user to the same
        // place after it replaces the adapter; layoutManager is assigned only by a successful
        // load.
        recycler_kehou.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Child 0 is the topmost attached row; its getTop() is negative when it is partly
                // scrolled off, e.g. -40 when 40px are hidden above the edge.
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
            // isLogin is public, so these checks cover calls made before onCreateView has bound
            // the views; refresh is not checked and relies on being bound together with them.
            if (rl_nothing!=null&&tv_nothing_info!=null&&btn_button!=null) {
                rl_nothing.setVisibility(View.VISIBLE);
                tv_nothing_info.setText("您还没有登录");
                btn_button.setText("去登录");
                refresh.finishRefresh();
            }
                      }
    }


    //从网络获取数据
    private void getDataFromNet() {
        Url = "http://203.0.113.10/abc-api/course/getStudentEndSchedule?studentId=" + Constant.studentId;
        // 3000 ms limits only the connect phase; onError just stops the spinner and leaves
        // whatever list or panel was already showing.
        OkHttpUtils.get().url(Url).build().connTimeOut(3000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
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
                    // The return keeps execution out of the list code, because keHouBean has no
                    // value on this path.
                    return;
                }
                // A missing content array and an empty one both fall into the no-lessons branch
                // below.
                List<KeHouBean.ContentBean> datas = keHouBean != null ? keHouBean.getContent() : null;
                // The spinner is stopped before either branch, so it ends whether or not data
                // arrived.
                refresh.finishRefresh();
                if (datas == null || datas.size() < 1) {
                    //访问成功了，但是数据为空
                    recycler_kehou.setVisibility(View.GONE);
                    rl_nothing.setVisibility(View.VISIBLE);
                    tv_nothing_info.setText("您还没有上过课");
                    // ClickListener matches this exact text to open the contact popup, so the two
                    // must change together.
                    btn_button.setText("预约试听");

                } else {
                    //拿到数据，显示出来
                    rl_nothing.setVisibility(View.GONE);
                    tv_tishi.setVisibility(View.VISIBLE);
                    recycler_kehou.setVisibility(View.VISIBLE);
                    // Each successful load creates a new layout manager and adapter instead of
                    // updating the old ones, and it replaces the instance that the scroll listener
                    // reads.
                    layoutManager = new LinearLayoutManager(mContext);
                    recycler_kehou.setLayoutManager(layoutManager);
                    keHouRecyclerAdapter = new KeHouRecyclerAdapter(mContext,Constant.KEHOU,null, datas);
                    recycler_kehou.setAdapter(keHouRecyclerAdapter);
                    // Restores the saved row and offset: for example, position 5 with top -40
                    // reopens the list with row 5 placed 40px above the top edge.
                    layoutManager.scrollToPositionWithOffset(position, top);


                }
            }
        });

    }



    //点击事件
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The text is the only state. The text set by isLogin or receiveMsg opens login, the
            // text set for an empty list opens the popup, and any other text does nothing.
            String s = btn_button.getText().toString();

            if ("去登录".equals(s)) {
                // Goes through MainActivity's startActivity(Class) overload, not the Fragment's
                // Intent-based method.
                activity.startActivity(LoginActivity.class);
            } else if ("预约试听".equals(s)) {
                displayPopu(v);
            }
        }
    }



    private void displayPopu(View v) {
        // A new popup is built on every tap and shown at the bottom of the window that holds v.
        final MyPopupWindow myPopupWindow = new MyPopupWindow(mContext, Constant.CONTACT_KEFU);
        myPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

        // Dimming follows the show. The dismiss listener below is the only place that undoes it,
        // so every way out of the popup ends in dismiss().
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
                // The two chat entries send the same page address and differ only in the value of
                // its final parameter.
                intent.putExtra("kefuURL", "http://vipwebchat.tq.cn/pageinfo.jsp?version=vip&admiuin=YOUR_ADMIUIN&ltype=1&iscallback=0&page_templete_id=75373" +
                        "&is_message_sms=0&is_send_mail=0&action=acd&acd=1&type_code=112");
                startActivity(intent);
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
                startActivity(intent);
                myPopupWindow.dismiss();
            }
        });

        //拨打一个电话
        myPopupWindow.tv_tell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in, and the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                startActivity(intent);
                myPopupWindow.dismiss();
            }
        });
    }
    //弹窗弹出后，让activity背景变暗
    private void lightOff() {
        // Alpha 0.3 dims the whole activity window behind the popup until onDismiss sets it back
        // to 1.0.
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = 0.3f;
        activity.getWindow().setAttributes(attributes);
    }


    //接收到订阅的消息，进行界面刷新
    @Subscribe(threadMode = ThreadMode.MainThread)

    public void receiveMsg(EventMsg event) {
        // Only two message strings are acted on; any other EventMsg is ignored.
        String msg = event.getMsg();
        if ("logout".equals(msg)) {
            // Mirrors isLogin's logged-out branch, but it also hides the list and does not call
            // finishRefresh.
            recycler_kehou.setVisibility(View.GONE);
            rl_nothing.setVisibility(View.VISIBLE);
            tv_nothing_info.setText("您还没有登录");
            btn_button.setText("去登录");
        }else if("refresh fuxi".equals(msg)){
            // Reloads directly, without consulting Constant.isLogin.
            getDataFromNet();
        }
    }


    //解注册
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running for an instance that is not
        // subscribed.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);

        }
    }


}
