/*
 * Shows package cards, each with a name, description, price, a nested TaoCanItemAdapter list of
 * its contents and a buy button that opens CourseAgreement with that content list and the package
 * id. The first card also shows a countdown that starts from 60 seconds at each bind. A Runnable
 * on the holder's Handler lowers the time once a second, splits the formatted hours, minutes and
 * seconds on a full-width colon into three text views, and stops at zero.
 */
package com.abc.online.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.activity.CourseAgreement;
import com.abc.online.activity.home.TaocanActivity;
import com.abc.online.bean.TaoCanBean;

import java.io.Serializable;
import java.util.List;

public class TaocanRecyclerNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    /**
     * Holds only the adapter built by the most recent bind; each card's RecyclerView keeps its own
     * reference.
     */
    private TaoCanItemAdapter taoCanItemAdapter;
    private List<TaoCanBean.DataBean> data;
    /**
     * Constructor cast: the context must be a TaocanActivity.
     */
    private TaocanActivity activity;

    public TaocanRecyclerNewAdapter(Context mContext, List<TaoCanBean.DataBean> data) {
        this.mContext = mContext;
        activity = (TaocanActivity) mContext;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_taocan_new, parent,false);
        return new TaocanViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TaocanViewHolder viewHolder = (TaocanViewHolder) holder;
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class TaocanViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_type,tv_desc,tv_price,tv_buy;
        private TextView tvtime1, tvtime2, tvtime3;
        private RecyclerView itemRecycleview;
        /**
         * Seconds left, shared between setData, which resets it to 60, and the runnable, which
         * counts it down.
         */
        private long time;
        /**
         * Bound to the looper of the thread that creates the holder, normally the main thread, so
         * the runnable may touch views.
         */
        private Handler handler = new Handler();
        private LinearLayout ll_time;
        private LinearLayoutManager linearLayoutManager;
        /**
         * One tick: decrement, render, then reschedule itself while time is above zero.
         */
        Runnable runnable = new Runnable() {
            public void run() {
                // handler自带方法实现定时器
                time--;
                // The split uses the same full-width colon that formatLongToTimeStr inserts, so it
                // always yields three parts.
                String[] times = formatLongToTimeStr(time).split("：");// 分割
                for (int i = 0; i < times.length; i++) {
                    if (i == 0) {
                        tvtime1.setText(times[0] + "小时");
                    }
                    if (i == 1) {
                        tvtime2.setText(times[1] + "分钟");
                    }
                    if (i == 2) {
                        tvtime3.setText(times[2] + "秒");
                    }
                }
                // From 60 the last repost happens when time is 1; the tick that reaches 0 renders
                // "0" seconds and stops.
                if (time > 0) {
                    handler.postDelayed(this, 1000);
                }
            }
        };
        public TaocanViewHolder(View itemView) {
            super(itemView);
            tv_type=itemView.findViewById(R.id.taocantype);
            tv_desc=itemView.findViewById(R.id.taocandes);
            tv_price=itemView.findViewById(R.id.tv_price);
            tv_buy=itemView.findViewById(R.id.tv_buy);
            itemRecycleview=itemView.findViewById(R.id.reycleview);
            tvtime1=itemView.findViewById(R.id.tvtime1);
            tvtime2=itemView.findViewById(R.id.tvtime2);
            tvtime3=itemView.findViewById(R.id.tvtime3);
            ll_time = itemView.findViewById(R.id.ll_time);
        }
        /**
         * Turns seconds into hour, minute and second text. Example: 3725 gives 62 minutes and 5
         * seconds, then 62 minutes above 60 gives 1 hour and 2 minutes, so the result is "1：2：5".
         * The strict > checks leave exactly 60 unsplit, e.g. 60 gives "0：0：60".
         */
        private String formatLongToTimeStr(long l) {
            int hour = 0;
            int minute = 0;
            int second = (int) l;
            if (second > 60) {
                minute = second / 60; // 取整
                second = second % 60; // 取余
            }
            if (minute > 60) {
                hour = minute / 60;
                minute = minute % 60;
            }
            return hour + "：" + minute + "：" + second;
        }
        /**
         * Fills one card and rebuilds its nested list and layout manager on every bind.
         */
        public void setData(final int position) {
            tv_type.setText(data.get(position).getName());
            tv_desc.setText(data.get(position).getDescription());
            tv_price.setText("¥"+data.get(position).getInitialPrice());
            // Each bind restarts the countdown from 60 seconds for this holder.
            time = 60;
            linearLayoutManager=new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            itemRecycleview.setLayoutManager(linearLayoutManager);
             // The nested adapter gets this package's content list, which must be non-null for its
             // getItemCount.
             taoCanItemAdapter=new TaoCanItemAdapter(mContext,data.get(position).getContent());
            itemRecycleview.setAdapter(taoCanItemAdapter);
            // Only the first card shows and starts the timer; a recycled holder that once held
            // position 0 keeps ll_time visible and its ticks keep running after rebinding
            // elsewhere.
            if(position==0){
                ll_time.setVisibility(View.VISIBLE);
                if (time > 0) {
                    // Removing pending ticks first keeps a rebind from running two countdown loops
                    // on one holder.
                    handler.removeCallbacks(runnable);// 重新绑定时先停掉上一轮倒计时
                    handler.postDelayed(runnable, 1000);
                }
            }
            tv_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CourseAgreement.class);
                    Bundle bundle=new Bundle();
                    // The content list is cast to Serializable, so the concrete list type must
                    // implement it or a ClassCastException is thrown on tap.
                    bundle.putSerializable("Content", (Serializable) data.get(position).getContent());
                    bundle.putString("itemId", data.get(position).getId()+"");
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });

        }
    }
}
