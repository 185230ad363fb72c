/*
 * Shows a fixed run of five sample order cards with no data list behind them. Each card loads the
 * same bundled picture with rounded corners. It then changes the payment state and buttons by
 * position alone: row 1 becomes a finished order that can book a lesson, row 2 a finished, closed
 * order, and the other rows keep the layout's own text.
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
import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MyOrderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    public MyOrderRecyclerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_order, parent, false);
        return new OrderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        OrderViewHolder viewHolder = (OrderViewHolder) holder;
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        // The row count is a constant, so the list always shows five cards whatever the orders
        // are.
        return 5;
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {

        private TextView tvOrderTime;
        private TextView tvValidityTime;
        private TextView tvCancle;
        private TextView tvPay;
        private TextView tvPayStates;

        private ImageView ivIcon;
        private TextView tvTitle;
        private TextView tvInfo;
        private TextView tvWaresCount;
        private TextView tvPrice;


        public OrderViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        public void setData(int position) {
            // Loads a bundled drawable, not a downloaded picture, rounds all four corners with
            // radius 10 and margin 0, and fades it in over 500 ms.
            Glide.with(mContext)
                    .load(R.drawable.girl)
                    //统一设置4个角为10dp圆角
                    .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 0, RoundedCornersTransformation.CornerType.ALL))
                    .crossFade(500)
                    .into(ivIcon);
            //根据item 改变  各种状态，
            if (position == 1) {
                // Position 1 marks the trade as successful, hides the cancel button and relabels
                // the pay button to book a lesson.
                tvPayStates.setText("交易成功");
                tvCancle.setVisibility(View.GONE);
                tvPay.setText("去约课");
            } else if (position == 2) {
                // Position 2 does the same but labels the button as finished and clears its
                // background with resource 0, so it reads as plain text rather than a button.
                tvPayStates.setText("交易成功");
                tvCancle.setVisibility(View.GONE);
                tvPay.setText("已完结");
                tvPay.setBackgroundResource(0);
            }
        }

        /**
         * Runs once per holder from the constructor, so setData can use every view without looking
         * it up again.
         */
        private void findViews(View v) {
            tvOrderTime = (TextView) v.findViewById(R.id.tv_orderTime);
            tvValidityTime = (TextView) v.findViewById(R.id.tv_validityTime);
            tvPayStates = (TextView) v.findViewById(R.id.tv_payStates);

            ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
            tvInfo = (TextView) v.findViewById(R.id.tv_info);
            tvWaresCount = (TextView) v.findViewById(R.id.tv_waresCount);
            tvPrice = (TextView) v.findViewById(R.id.tv_price);
            tvCancle = (TextView) v.findViewById(R.id.tv_cancle);
            tvPay = (TextView) v.findViewById(R.id.tv_pay);
        }
    }
}
