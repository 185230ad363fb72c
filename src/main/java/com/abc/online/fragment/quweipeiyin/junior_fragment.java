/*
 * Shows a fixed list of three strings in a vertical list through the recite adapter, without any
 * network request. Once the activity exists, the list is built first, then a pull-to-refresh
 * listener and a scroll listener are attached. Each refresh rebuilds the same list from scratch.
 * The scroll listener records the first visible row's position and pixel offset in top and
 * position.
 */
package com.abc.online.fragment.quweipeiyin;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.abc.online.R;
import com.abc.online.adapter.QuWeiReciteAdapter;
import com.abc.online.utils.SpaceItemDecoration;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class junior_fragment extends Fragment {
    private RecyclerView recyclerView;
    private AVLoadingIndicatorView loading;
    private Context mContext;
    private MaterialRefreshLayout refresh;
    private LinearLayoutManager layoutManager;
    private QuWeiReciteAdapter quweirecite;
    /**
     * Pixel offset and adapter position of the first visible row, written by the scroll listener
     * when the scroll state changes.
     */
    private int top;
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=getActivity();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(mContext, R.layout.fragment_quwei,null);
        recyclerView = (RecyclerView)view.findViewById( R.id.recycler_recite);
        loading = (AVLoadingIndicatorView) view.findViewById(R.id.loading);
        refresh = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        loading.show();
        refresh.setIsOverLay(false);
        refresh.setShowProgressBg(false);
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets layoutManager and the adapter before either listener is attached.
        getDataFromNet();
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Rebuilds the list with the same three items; getDataFromNet then finishes the
                // refresh.
                getDataFromNet();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //获取第一个可见view的偏移量
                View topView = layoutManager.getChildAt(0);
                if (topView != null) {
                    top = topView.getTop();//获取与该view顶部的偏移量
                    position = layoutManager.getPosition(topView); //得到该View的数组位置
                }
            }
        });
    }
    /**
     * Builds the list locally and synchronously, so the loading indicator is hidden and any refresh
     * finished at the end of the same call.
     */
    private void getDataFromNet() {
        // A new list on every call, so a refresh replaces the three rows instead of appending to
        // them.
        List<String> list2 = new ArrayList<>();
        list2.add("a");
        list2.add("b");
        list2.add("c");
        SpaceItemDecoration itemDecoration=new SpaceItemDecoration(60,0,0);
        // The decoration is added once, on the first call, before any layout manager is set.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        // A new manager and adapter on each call put the list back at its first row.
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        quweirecite = new QuWeiReciteAdapter(mContext,list2);
        recyclerView.setAdapter(quweirecite);
        loading.hide();
        // Also called on the first load, when no refresh is in progress.
        refresh.finishRefresh();
    }
}
