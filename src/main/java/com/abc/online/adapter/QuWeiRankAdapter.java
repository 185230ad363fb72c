/*
 * Shows one plain text row per string in the caller's list, each with a GTR prefix. The rows have
 * no click handling.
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

public class QuWeiRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private List<String> demo;

    /**
     * Keeps the caller's list itself, so later changes to it appear after a refresh; a null list
     * throws on the first getItemCount.
     */
    public QuWeiRankAdapter(Context mContext, List<String> demo) {
        this.mContext = mContext;
        this.demo = demo;
    }

    @Override
    public int getItemCount() {
        return demo.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.quwei_rank, parent, false);
        return new RankViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only creates RankViewHolder.
        RankViewHolder groditem = (RankViewHolder) holder;
        groditem.initData(position);
    }

    private class RankViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_name;

        public RankViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }

        public void initData(int position) {
            // Prefixes the entry with GTR; for example, entry a becomes GTRa.
            tv_name.setText("GTR" + demo.get(position));

        }
    }
}
