/*
 * Shows the logged-in member's booked courses in a pull-to-refresh list, or an empty panel with a
 * prompt and a button when the user is logged out or has no courses. isLogin is the single entry
 * point: the first load, every pull-to-refresh and the "kebiao refresh"/"refreshkebiao" bus
 * messages go through it, and it either fetches the schedule or shows the login prompt. The
 * button's label doubles as state, because ClickListener reads it back to choose between opening
 * the login screen and posting "go to home". A scroll listener saves the top row's position and
 * offset so that each reload can restore the scroll spot.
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import okhttp3.Call;

public class NewKebiaoFragment extends Fragment {
    private Context mContext;
    private MainActivity activity;
    private MaterialRefreshLayout refresh;
    private RecyclerView recycler_kebiao;
    private LinearLayoutManager layoutManager;
    private RelativeLayout rl_nothing;
    private TextView tv_nothing_info;
    private TextView btn_button;
    private KeHouRecyclerAdapter keBiaoRecyclerAdapter;
    /**
     * recyclerView使用
     */
    private int top;
    /**
     * Adapter position of the first visible row, paired with top. Both start at 0, so the first
     * load opens at the head of the list.
     */
    private int position;
    private TextView tv_title;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The host must be a MainActivity, or this cast throws ClassCastException.
        activity = (MainActivity) mContext;
        // Registered for the fragment's whole life and paired with the unregister in onDestroy, so
        // bus messages can arrive while the view is not shown.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and returned for the fragment manager to attach.
        View view = View.inflate(mContext, R.layout.newfragment_kebiao, null);
        findView(view);
        return view;
    }

    private void findView(View view) {
        recycler_kebiao = view.findViewById(R.id.recycler_kehou_new);
        rl_nothing = view.findViewById(R.id.rl_nothing);
        tv_nothing_info = view.findViewById(R.id.tv_nothing_info);
        btn_button = view.findViewById(R.id.btn_button);
        refresh = view.findViewById(R.id.refresh);
        refresh.setIsOverLay(false);
        refresh.setShowProgressBg(false);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here, after findView has filled the view fields that isLogin and the
        // response handler write to.
        isLogin();
        btn_button.setOnClickListener(new ClickListener());
        /**
         * 下拉刷新
         */
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                isLogin();
            }
        });
        /**
         * 监听滚动到的第一条数据
         */
        recycler_kebiao.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // getChildAt(0) is the topmost attached row. Its getTop is negative when the row
                // is partly scrolled off, so -40 means 40 pixels are hidden above the list.
                View topView = layoutManager.getChildAt(0);
                if (topView != null) {
                    top = topView.getTop();
                    position = layoutManager.getPosition(topView);
                }
            }
        });
    }
    /**
     * Despite its name, it returns nothing; it only routes. When logged in, the panel is left as
     * it is until the response decides between list and empty state.
     */
    public void isLogin() {
        if (Constant.isLogin) {
            getDataFromNet();
        } else {
            // Guards against a call, such as a bus message, that arrives before onCreateView has
            // found the views; in that case nothing is shown.
            if (rl_nothing == null || tv_nothing_info == null || btn_button == null) {
                return;
            }
            rl_nothing.setVisibility(View.VISIBLE);
            tv_nothing_info.setText("您还没有登录");
            btn_button.setText("去登录");
        }
    }
    /**
     * 获取已约课程中的网络数据
     */
    private void getDataFromNet() {
        // The member id from Constant.studentId is appended as the id query parameter.
        String path = "http://203.0.113.10:8888/abc-api/schedule/getMemberSchedule?id=" + Constant.studentId;
        // The connection timeout is 3000 ms; a failure goes to onError, which only logs and stops
        // the spinner.
        OkHttpUtils.get().url(path).build().connTimeOut(3000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("已约课数据请求失败" + e);
                        // finishRefresh is called on both paths so that the pull-to-refresh
                        // indicator stops whether the request fails or succeeds.
                        refresh.finishRefresh();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("已约课数据请求成功");
                        LogUtils.e("已约课数据请求成功" + response);
                        refresh.finishRefresh();
                        Gson gson = new Gson();
                        AlreadyOrderBean alreadyOrderBean = gson.fromJson(response, AlreadyOrderBean.class);
                        List<AlreadyOrderBean.ContentBean> datas = alreadyOrderBean.getContent();
                        /**
                         * 数据请求成功时，判断是否有数据
                         */
                        if (datas == null || datas.size() < 1) {
                            //没有数据，隐藏recyclerView,显示无数据提示
                            recycler_kebiao.setVisibility(View.GONE);
                            rl_nothing.setVisibility(View.VISIBLE);
                            //info
                            tv_nothing_info.setText("您还没有购买课程");
                            //button
                            btn_button.setText("免费试听");
                        } else {
                            //有数据
                            rl_nothing.setVisibility(View.GONE);
                            recycler_kebiao.setVisibility(View.VISIBLE);
                            // A new layout manager and adapter are built on every successful load.
                            // The scroll listener reads whichever layoutManager is current.
                            layoutManager = new LinearLayoutManager(mContext);
                            recycler_kebiao.setLayoutManager(layoutManager);
                            // adapter
                            keBiaoRecyclerAdapter = new KeHouRecyclerAdapter(mContext, Constant.KEBIAO, datas, null);
                            recycler_kebiao.setAdapter(keBiaoRecyclerAdapter);
                            // Restores the saved spot. If row 5 was on top with top = -40 before
                            // the refresh, the new list opens at row 5, shifted up by 40 pixels.
                            layoutManager.scrollToPositionWithOffset(position, top);
                        }
                    }
                });
    }
    /**
     * 预约课程点击
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The label set by isLogin, onResponse or receiveMsg decides the action. Any other
            // label does nothing.
            String s = btn_button.getText().toString();
            if ("去登录".equals(s)) {
                // Passes LoginActivity.class to the host's startActivity overload.
                activity.startActivity(LoginActivity.class);
            } else if ("免费试听".equals(s)) {
                //跳首页
                EventBus.getDefault().post(new EventMsg("go to home"));
            }
        }
    }

    /**
     * 以下为eventBus
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveMsg(EventMsg eventMsg) {
        // Runs on the main thread because of the annotation, so it can touch views directly. "show
        // nothing" and "logout" set the same texts as the other paths, which keeps the click
        // handler's label checks working. Unknown strings are ignored.
        String msg = eventMsg.getMsg();
        if ("kebiao refresh".equals(msg) || "refreshkebiao".equals(msg)) {
            isLogin();
        } else if ("show nothing".equals(msg)) {
            recycler_kebiao.setVisibility(View.GONE);
            rl_nothing.setVisibility(View.VISIBLE);
            tv_nothing_info.setText("您还没有购买课程");
            btn_button.setText("免费试听");
        } else if ("logout".equals(msg)) {
            recycler_kebiao.setVisibility(View.GONE);
            rl_nothing.setVisibility(View.VISIBLE);
            tv_nothing_info.setText("您还没有登录");
            btn_button.setText("去登录");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check avoids unregistering a subscriber that is no longer registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
