/*
 * Fills a fixed ten-row leaderboard list. Each bind loads the same bundled photo into the avatar
 * slot, cropped to a circle with a 500 ms cross-fade, and then styles the row by its position.
 * Positions 0 to 2 get a trophy image and a coloured ring behind the avatar, with the rank text
 * hidden. Later positions hide the trophy, clear the ring and print the one-based rank. No data
 * list backs the rows, so the position alone decides what each row shows.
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
import com.abc.online.activity.mine.PaiHangActivity;
import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Description    : 排行模块榜单条目
 */


public class BangDanRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Context used both to inflate rows and to load images with Glide; it is the leaderboard
     * activity passed to the constructor.
     */
    private Context mContext;

    public BangDanRecyclerAdapter(PaiHangActivity paiHangActivity) {
        this.mContext = paiHangActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView=LayoutInflater.from(mContext).inflate(R.layout.item_bangdan, parent, false);
        return new BangDanViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BangDanViewHolder viewHolder= (BangDanViewHolder) holder;
        //设置数据
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        // Row count is fixed at ten, so positions run from 0 to 9 and the shown ranks from 1 to
        // 10.
        return 10;
    }
    class BangDanViewHolder extends RecyclerView.ViewHolder{
        private ImageView ivJiangbei;
        private TextView tvMingci;
        private ImageView ivPhoto;
        private TextView tvNickname;
        public BangDanViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        /**
         * 设置数据
         * @param position
         */
        public void setData(int position) {
            Glide.with(mContext).load(R.drawable.photo).bitmapTransform(new CropCircleTransformation(mContext)).crossFade(500).into (ivPhoto);
            // Holders are recycled, so every branch sets the trophy visibility, the rank text
            // visibility and the avatar background. A row reused from a top-three slot therefore
            // loses its trophy and ring.
            if(position==0){
                //前三名才显示奖杯
                ivJiangbei.setVisibility(View.VISIBLE);
                ivJiangbei.setImageResource(R.drawable.jinbei);
                //第一名不显示名次
                tvMingci.setVisibility(View.INVISIBLE);
                //设置头像边框颜色
                ivPhoto.setBackgroundResource(R.drawable.ring_yellow);
            }else if (position==1){
                ivJiangbei.setVisibility(View.VISIBLE);
                ivJiangbei.setImageResource(R.drawable.yinbei);
                //第二名不显示名次
                tvMingci.setVisibility(View.INVISIBLE);
                //设置头像边框颜色
                ivPhoto.setBackgroundResource(R.drawable.ring_silvery);
            }else if (position==2){
                ivJiangbei.setVisibility(View.VISIBLE);
                ivJiangbei.setImageResource(R.drawable.tongbei);
                //第三名不显示名次
                tvMingci.setVisibility(View.INVISIBLE);
                //设置头像边框颜色
                ivPhoto.setBackgroundResource(R.drawable.ring_coppery);

            }else{
                ivJiangbei.setVisibility(View.INVISIBLE);
                //第三名以后显示名次
                tvMingci.setVisibility(View.VISIBLE);
                // Rank is one-based, so position 3 shows 4. Concatenating with an empty string
                // turns the int into text, since passing an int straight to setText would be read
                // as a string resource id.
                tvMingci.setText(""+(position+1));
                //清除头像边框
                ivPhoto.setBackgroundResource(0);
            }
        }

        private void findViews(View v) {
            ivJiangbei = (ImageView) v.findViewById(R.id.iv_jiangbei);
            tvMingci = (TextView) v.findViewById(R.id.tv_mingci);
            ivPhoto = (ImageView) v.findViewById(R.id.iv_photo);
            tvNickname = (TextView) v.findViewById(R.id.tv_nickname);

        }
    }
}
