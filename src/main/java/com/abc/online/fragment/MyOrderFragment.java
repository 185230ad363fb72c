/*
 * Shows the order list: it inflates a layout holding a RecyclerView, and in onActivityCreated
 * gives the list a vertical linear layout manager and a MyOrderRecyclerAdapter built from the
 * activity context. No order data is passed in here; what the list shows comes from the adapter.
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

import com.abc.online.R;
import com.abc.online.adapter.MyOrderRecyclerAdapter;

/**
 * 我的订单界面
 */

public class MyOrderFragment extends Fragment {
    private Context mContext;
    private RecyclerView recycler_myorder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(mContext, R.layout.fragment_my_order, null);
        recycler_myorder = (RecyclerView) view.findViewById(R.id.recycler_myorder);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        doBusiness();
    }

    private void doBusiness() {
        // A RecyclerView with no layout manager lays out no items, so the manager is set together
        // with the adapter.
        recycler_myorder.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_myorder.setAdapter(new MyOrderRecyclerAdapter(mContext));
    }

}
