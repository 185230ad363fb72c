/*
 * Inner list adapter that shows one row per package content entry, with the entry's name as the
 * intro text and its content as the number text. TaocanRecyclerNewAdapter creates one for each
 * package card.
 */
package com.abc.online.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.bean.TaoCanBean;

import java.util.List;

/**
 * Rows inflate taocan_item; the list is used by reference and must be non-null because
 * getItemCount reads its size directly.
 */
public class TaoCanItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private Activity activity;
    private List<TaoCanBean.DataBean.ContentBean> content;
    public TaoCanItemAdapter(Context mContext, List<TaoCanBean.DataBean.ContentBean> content) {
        this.mContext = mContext;
        this.content = content;
        activity = (Activity) mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.taocan_item, parent,false);
        return new TaocanItemHoler(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TaocanItemHoler viewHolder = (TaocanItemHoler) holder;
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {

        // A null list throws here; an empty list shows no rows.
        return content.size();
    }

    private class TaocanItemHoler extends RecyclerView.ViewHolder {
        private TextView tv_time,tv_intro,tv_num;
        public TaocanItemHoler(View itemView) {
            super(itemView);
            // tv_time is looked up but never filled by setData.
            tv_time =  itemView.findViewById(R.id.tv_time);
            tv_intro=itemView.findViewById(R.id.tv_intro);
            tv_num=itemView.findViewById(R.id.tv_num);
        }

        /**
         * Reads the entry at position twice; the list must not shrink between getItemCount and the
         * bind.
         */
        public void setData(int position) {
            tv_intro.setText(content.get(position).getName());
            tv_num.setText(content.get(position).getContent());
        }


    }


}
