/*
 * Shows the student's finished dubbing productions in a two-column grid, plus a running total of
 * dubbed minutes. When the activity is created, it sends two independent GET requests: one for the
 * total duration and one for page 0 of the productions. Each pull-to-refresh asks for the next
 * page. Every page that arrives is appended to one shared list, the layout manager and adapter are
 * rebuilt around that list, and the grid is scrolled back to the position the scroll listener last
 * recorded. A malformed response body goes through the same error path as a failed request.
 */
package com.abc.online.fragment.quweipeiyin;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.adapter.QuWeiDubFinishAdapter;
import com.abc.online.bean.DubProductionBean;
import com.abc.online.bean.DubTotalTime;
import com.abc.online.ui.MyStringCallback;
import com.abc.online.utils.Constant;
import com.abc.online.utils.GridSpacingItemDecoration;
import com.abc.online.utils.LogUtils;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

public class finish_fragment extends Fragment {
    /**
     * Every production received so far, in arrival order. Items are only ever appended, so each
     * rebuilt adapter shows all earlier pages plus the newest one.
     */
    private ArrayList<DubProductionBean> dubProductiontemp = new ArrayList<>();
    private RecyclerView recyclerView;
    private  TextView tv_minute;
    private RelativeLayout rl_nothing;
    private AVLoadingIndicatorView loading;
    private Context mContext;
    private MaterialRefreshLayout refresh;
    private GridLayoutManager gridLayoutManager;
    private QuWeiDubFinishAdapter dubFinishAdapter;
    /**
     * Pixel offset and adapter position of the first visible item. The scroll listener saves them
     * whenever the scroll state changes, and the grid is scrolled back to them after every
     * rebuild.
     */
    private int top;
    private int position;
    private GridSpacingItemDecoration gridSpacingItemDecoration;
    /**
     * Page index of the latest list request. The request method's parameter has the same name and
     * shadows this field, which is why the error callback writes finish_fragment.this.page.
     */
    private int page = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(mContext, R.layout.fragment_quwei, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_recite);
        tv_minute = (TextView) view.findViewById(R.id.tv_minute);
        rl_nothing = (RelativeLayout) view.findViewById(R.id.rl_nothing);
        loading = (AVLoadingIndicatorView) view.findViewById(R.id.loading);
        refresh = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        loading.show();
        refresh.setIsOverLay(false);
        refresh.setShowProgressBg(false);
        // Added once here rather than in the response handler, so rebuilding the layout manager
        // and adapter for every page does not stack extra decorations.
        gridSpacingItemDecoration = new GridSpacingItemDecoration(2, 30, false, 40);
        recyclerView.addItemDecoration(gridSpacingItemDecoration);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First page request uses page 0. The manager and adapter are only created when this
        // response arrives.
        getDataFromNetFinish(page);
        // Runs in parallel with the list request. Whichever answers first hides the loading
        // indicator, and the second one calls hide again.
        getTotalTime();
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Increment before the request, so a refresh asks for the next page. A failed
                // request rolls page back, so the next refresh asks for that page again.
                page++;
                getDataFromNetFinish(page);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //获取第一个可见view的偏移量
                View topView = gridLayoutManager.getChildAt(0);
                // topView is null while the grid has no children, and then top and position keep
                // their last values, which start at 0.
                if (topView != null) {
                    top = topView.getTop();//获取与该view顶部的偏移量
                    position = gridLayoutManager.getPosition(topView); //得到该View的数组位置
                }
            }
        });
    }
    private void getTotalTime(){
        // Sends studentId with a 3000 ms connect timeout. On success the parsed duration is
        // written straight into tv_minute as a count of minutes.
        OkHttpUtils
                .get()
                .url("http://mobile.example/v1/dub/totalDubDuration")
                .addParams("studentId", "" + Constant.studentId)
                .build()
                .connTimeOut(3000)
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure only hides the indicator, so tv_minute keeps whatever text the
                        // layout gives it.
                        loading.hide();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("已完成配音列表++++++++++++++++" + response);
                        loading.hide();
                        DubTotalTime   dub;
                        try {
                            dub = new Gson().fromJson(response, DubTotalTime.class);
                        } catch (JsonSyntaxException e) {
                            // 不是 JSON 的回答（如错误页）和请求失败一样处理
                            onError(null, e, id);
                            return;
                        }
                        tv_minute.setText("已累计配音"+dub.getDuration()+"分钟");
                    }

                });
    }
    /**
     * Requests the given page of the student's productions, 6 per page. The response is expected to be a
     * bare JSON array; any other body is handled like a failed request.
     */
    private void getDataFromNetFinish(int page) {
        LogUtils.e("+++http://mobile.example/v1/dub/dubProductions");
            OkHttpUtils
                    .get()
                    .url("http://mobile.example/v1/dub/dubProductions")
                    .addParams("studentId", "" + Constant.studentId)
                    .addParams("page",""+page)
                    .addParams("pageSize","6")
                    .build()
                    .connTimeOut(3000)
                    .execute(new MyStringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            loading.hide();
                            // 这一页没拿到：页码退回，下次刷新再请求它
                            finish_fragment.this.page--;
                            refresh.finishRefresh();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.e("已完成配音列表++++++++++++++++" + response);
                            loading.hide();
                            JsonParser parser = new JsonParser();
                            JsonArray jsonArray;
                            try {
                                jsonArray = parser.parse(response).getAsJsonArray();
                            } catch (JsonParseException | IllegalStateException e) {
                                // 不是 JSON 数组的回答（如错误页）和请求失败一样处理
                                onError(null, e, id);
                                return;
                            }
                            Gson gson = new Gson();
                            ArrayList<DubProductionBean> dubProductionList = new ArrayList<>();
                            // An empty array adds nothing, but the grid is still rebuilt and the
                            // refresh finished. Because page stays advanced, the next refresh asks
                            // for the page after it.
                            for (JsonElement element : jsonArray) {
                                DubProductionBean dubProduction = gson.fromJson(element, DubProductionBean.class);
                                dubProductionList.add(dubProduction);
                            }
                            dubProductiontemp.addAll(dubProductionList);
                            // A fresh manager and adapter put the grid back at the top on every
                            // response, which is why the saved position and offset are applied on
                            // the next line.
                            gridLayoutManager = new GridLayoutManager(mContext,2);
                            recyclerView.setLayoutManager(gridLayoutManager);
                            gridLayoutManager.scrollToPositionWithOffset(position, top);//滚动到原来的位置
                            dubFinishAdapter = new QuWeiDubFinishAdapter(mContext,dubProductiontemp);
                            recyclerView.setAdapter(dubFinishAdapter);
                            // Closes the refresh spinner on success just as the error path does,
                            // including on the first load, when no refresh was started.
                            refresh.finishRefresh();

                        }

                    });
    }
}
