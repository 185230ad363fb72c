/*
 * Shows the user's order packages, one card per entry in the data list, and nests a second list of
 * the package's timed entries inside each card. Binding a card fills its name, discount time,
 * payment state with the original price, and description. It then gives the inner RecyclerView a
 * new vertical layout manager and a MyOrderItemAdapter built from that entry's card-time list.
 * Each holder also keeps a seconds counter, a Handler and a Runnable. When run, the Runnable
 * counts down once a second and writes the hours, minutes and seconds into three text views.
 */
package com.abc.online.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.activity.mine.MyOrderActivityNew;
import com.abc.online.bean.MyOrderBean;

import java.util.List;

/**
 * 我的订单 recycle
 */

public class MyOrderRecyclerNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private MyOrderActivityNew activity;
    /**
     * Shared by every holder; each bind replaces it with the adapter made for the card just bound.
     */
    private MyOrderItemAdapter myOrderItemAdapter;
    private List<MyOrderBean.ContentBean> data;

    public MyOrderRecyclerNewAdapter(Context context, List<MyOrderBean.ContentBean> data) {
        mContext = context;
        // The context must be a MyOrderActivityNew, or this cast throws ClassCastException.
        activity = (MyOrderActivityNew) context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_myorder_new, parent, false);
        return new TaocanViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaocanViewHolder viewHolder = (TaocanViewHolder) holder;
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class TaocanViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView itemRecycleview;
        private LinearLayoutManager linearLayoutManager;
        private TextView tvtime1;
        private TextView tvtime2;
        private TextView tvtime3;
        private LinearLayout ll_time;
        /**
         * Seconds left on the countdown, reset from the entry's discount time on every bind.
         */
        private long time;

        private TextView tv_ordertype, tv_ordertime, tv_payStates;
        private TextView tv_orderdes;


        public TaocanViewHolder(View itemView) {
            super(itemView);
            tv_ordertype = (TextView) itemView.findViewById(R.id.tv_ordertype);
            tv_ordertime = (TextView) itemView.findViewById(R.id.tv_ordertime);
            tv_payStates = (TextView) itemView.findViewById(R.id.tv_payStates);
            tv_orderdes = (TextView) itemView.findViewById(R.id.tv_orderdes);
            itemRecycleview = (RecyclerView) itemView.findViewById(R.id.reycleview);
            tvtime1 = (TextView) itemView.findViewById(R.id.tvtime1);
            tvtime2 = (TextView) itemView.findViewById(R.id.tvtime2);
            tvtime3 = (TextView) itemView.findViewById(R.id.tvtime3);
            ll_time = (LinearLayout) itemView.findViewById(R.id.ll_time);


        }

        /**
         * Built when the holder is made, so it posts to the thread that creates the holder. The
         * Runnable's view updates run there as well.
         */
        private Handler handler = new Handler();

        /**
         * Each run subtracts one second before formatting, so the first value shown is one less
         * than the stored time.
         */
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //每隔1000毫秒执行一次
                time--;
                // Splits on the full-width colon that formatLongToTimeStr puts between fields,
                // giving hour, minute and second parts.
                String[] split = formatLongToTimeStr(time).split("：");
                for (int i = 0; i < split.length; i++) {
                    if (i == 0) {
                        tvtime1.setText(split[0] + "小时");
                    }
                    if (i == 1) {
                        tvtime2.setText(split[1] + "分钟");
                    }
                    if (i == 2) {
                        tvtime3.setText(split[2] + "秒");
                    }
                }
                // At zero or below the Runnable does not post itself again. For example, at time 1
                // it shows 0, 0 and 0 and stops.
                if (time <= 0) {
                    return;
                } else {
                    handler.postDelayed(this, 1000);
                }

            }
        };

        /**
         * Splits a count of seconds into hour, minute and second without zero padding. For
         * example, 3725 gives minute 62 and second 5, then hour 1 and minute 2, and returns
         * "1：2：5". The long is narrowed to int first.
         */
        private String formatLongToTimeStr(long time) {
            int hour = 0;
            int minute = 0;
            int second = (int) time;
            if (second >= 60) {
                minute = second / 60;         //取整
                second = second % 60;         //取余
            }
            if (minute >= 60) {
                hour = minute / 60;
                minute = minute % 60;
            }
            return hour + "：" + minute + "：" + second;
        }

        /**
         * Each bind makes a new layout manager and a new inner adapter, so the nested list always
         * matches this position's card-time list.
         */
        public void setData(int mposition) {
            tv_ordertype.setText(data.get(mposition).getName());
            // Appending an empty string turns the number into text, so setText takes it as text
            // and not as a resource id.
            tv_ordertime.setText(data.get(mposition).getDiscountTime() + "");
            tv_payStates.setText(data.get(mposition).getPayStateText() + "  ¥" + data.get(mposition).getOriginalPrice());
            tv_orderdes.setText("套餐特点： " + data.get(mposition).getDes());

            // Loads the counter that the Runnable decrements.
            time = data.get(mposition).getDiscountTime();


            linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            itemRecycleview.setLayoutManager(linearLayoutManager);

            myOrderItemAdapter = new MyOrderItemAdapter(mContext, data.get(mposition).getCardTime());
            itemRecycleview.setAdapter(myOrderItemAdapter);
        }
    }
}
