/*
 * Grid or list of package cards that always shows ten rows. Each row loads the same local drawable
 * with rounded corners into its icon; there is no data source and the buy view is looked up
 * without a listener.
 */
package com.abc.online.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.activity.JingXuanActivity;
import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TaocanRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Must be created with a JingXuanActivity context, or the constructor throws
     * ClassCastException.
     */
    private JingXuanActivity activity;
    public TaocanRecyclerAdapter(Context mContext) {
        activity = (JingXuanActivity) mContext;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_taocan, parent,false);
        return new TaocanViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TaocanViewHolder viewHolder = (TaocanViewHolder) holder;
        viewHolder.setData(position);
    }
    @Override
    public int getItemCount() {
        // The row count is fixed at ten, with no backing list.
        return 10;
    }

    class TaocanViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_icon;
        private TextView btn_buy;

        public TaocanViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            btn_buy =  (TextView) itemView.findViewById(R.id.btn_buy);
        }

        public void setData(int position) {
            // position is ignored, and every row gets R.drawable.girl with 10px corners and a 500
            // ms fade.
            Glide.with(activity).load(R.drawable.girl).bitmapTransform(new RoundedCornersTransformation(activity, 10, 0, RoundedCornersTransformation.CornerType.ALL)).crossFade(500).into(iv_icon);
        }
    }
}
