/*
 * Shows a fixed list of ten sample rows in the item_kehou layout, filled with bundled drawables
 * rather than data. A row's button opens LiveClassroomActivity.
 */
package com.abc.online.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.activity.LiveClassroomActivity;
import com.abc.online.activity.LiveListActivity;
import com.abc.online.utils.DisplayUtils;
import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class LiveListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LiveListActivity activity;

    /**
     * The activity serves both as the Context for inflation and Glide and as the target of the
     * class-based startActivity call.
     */
    public LiveListRecyclerAdapter(LiveListActivity liveListActivity) {
        this.activity = liveListActivity;
        this.mContext = liveListActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_kehou, parent,false);
        return new LiveListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveListViewHolder liveListViewHolder = (LiveListViewHolder) holder;
        liveListViewHolder.setData(position);

    }

    @Override
    public int getItemCount() {
        // The row count is always 10 because no data list backs this adapter.
        return 10;
    }

    class LiveListViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_icon;
        private ImageView iv_photo;
        private TextView btn_button;
        private TextView tv_date_week;

        public LiveListViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            btn_button = (TextView) itemView.findViewById(R.id.btn_button);
            tv_date_week = (TextView) itemView.findViewById(R.id.tv_date_week);
            // Runs once per holder, relabelling the button to enter the classroom and hiding the
            // date.
            btn_button.setText("进入教室");
            tv_date_week.setVisibility(View.GONE);
            // Copies the inflated row's size and adds a 10dp bottom margin, converted to pixels by
            // DisplayUtils.dip2px.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemView.getLayoutParams());
            params.setMargins(0,0,0, DisplayUtils.dip2px(mContext,10));
            itemView.setLayoutParams(params);
        }

        public void setData(int position) {
            // Every row shows the same circle-cropped photo and a cover with corner radius 30,
            // each fading in over 500 ms.
            Glide.with(activity).load(R.drawable.photo)
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .crossFade(500)
                    .into(iv_photo);
            Glide.with(activity).load(R.drawable.girl)
                    .bitmapTransform(new RoundedCornersTransformation(mContext,30,0,RoundedCornersTransformation.CornerType.ALL))
                    .crossFade(500)
                    .into(iv_icon);
            btn_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the activity class to LiveListActivity's own startActivity overload,
                    // without any extras.
                    activity.startActivity(LiveClassroomActivity.class);
                }
            });
        }
    }
}
