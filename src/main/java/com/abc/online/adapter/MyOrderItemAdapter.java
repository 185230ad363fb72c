/*
 * Shows one order package's timed entries as rows in a nested list. Each row is inflated from the
 * same item layout, and its holder writes the entry's name into one text view and its content into
 * another. The list is kept as passed in, and the row count follows its size.
 */
package com.abc.online.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.bean.MyOrderBean;

import java.util.List;

/**
 * 我的订单 recycle 的子布局
 */

public class MyOrderItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor casts this context to an Activity, so it must be one or construction throws
     * ClassCastException.
     */
    private Context mContext;
    /**
     * Must not be null: getItemCount reads its size with no check.
     */
    private List<MyOrderBean.ContentBean.CardTimeBean> content;
    private android.app.Activity activity;

    public MyOrderItemAdapter(Context context, List<MyOrderBean.ContentBean.CardTimeBean> content) {
        mContext = context;
        this.content = content;
        this.activity = (android.app.Activity) mContext;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.taocan_item, parent, false);
        return new TaocanItemHoler(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates TaocanItemHoler instances.
        TaocanItemHoler viewHolder = (TaocanItemHoler) holder;
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        return content.size();
    }

    private class TaocanItemHoler extends RecyclerView.ViewHolder {


        private RelativeLayout rl_buy;
        private TextView tv_time;
        private TextView tv_intro;
        private TextView tv_num;


        public TaocanItemHoler(View itemView) {
            super(itemView);

            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_intro = (TextView) itemView.findViewById(R.id.tv_intro);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);

        }

        /**
         * Reads the entry at this adapter position each bind, so a recycled holder is rewritten
         * with the new row's name and content.
         */
        public void setData(int position) {

            tv_intro.setText(content.get(position).getName());
            tv_num.setText(content.get(position).getContent());
        }
    }
}
