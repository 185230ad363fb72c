/*
 * Shows a list of strings, one per row, by putting each into the tv_name view of an inflated
 * quwei_zuopinitem layout.
 */
package com.abc.online.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.abc.online.R;

import java.util.List;

public class ZuoPinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<String> zuopinDatas;

    /**
     * Holds the caller's list itself, so changes to it appear once the adapter is notified.
     */
    public ZuoPinAdapter(Context mContext, List<String> zuopinDatas) {
        this.mContext = mContext;
        this.zuopinDatas = zuopinDatas;
    }
    @Override
    public int getItemCount() {
        // The list must be non-null; its size is read directly, so a null list throws when
        // RecyclerView asks for the count.
        return zuopinDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.quwei_zuopinitem, parent, false);
        return new ZuoPingItemViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ZuoPingItemViewHolder groditem = (ZuoPingItemViewHolder) holder;
        groditem.initData(position);

    }



    private class ZuoPingItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        public ZuoPingItemViewHolder(View itemView) {
            super(itemView);

            tv_name=(TextView)itemView.findViewById(R.id.tv_name);

        }
        public void initData(int position) {

                // The row position indexes the list directly, and each rebind of a recycled holder
                // overwrites the previous text.
                tv_name.setText(zuopinDatas.get(position));

        }

    }
}
