/*
 * Binds a list of evaluation entries into tappable rows. Each row shows the entry's type and time.
 * Tapping a row opens CePingItemActivity with the entry's URL under the extra key "CePingUrl", or
 * shows a short toast when that URL is empty or null. The list passed in is held by reference, and
 * its size is the row count.
 */
package com.abc.online.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.activity.CePingItemActivity;
import com.abc.online.bean.CePingBean;

import java.util.List;

public class CePingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private Activity activity;
    private List<CePingBean.ContentBean> content;


    public CePingAdapter(Context context, List<CePingBean.ContentBean> content) {
        this.mContext = context;
        this.content = content;
        // The context must be an Activity, or this cast throws ClassCastException; the cast copy
        // is kept to start the detail screen.
        activity = (Activity) mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View mView = LayoutInflater.from(mContext).inflate(R.layout.ceping_item, parent, false);
        return new CePingItemHoler(mView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CePingItemHoler viewHolder = (CePingItemHoler) holder;
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so the list passed to the constructor must not
        // be null.
        return content.size();
    }

    private class CePingItemHoler extends RecyclerView.ViewHolder {
        private TextView tv_time;
        private TextView tv_intro;
        private TextView tv_num;
        private RelativeLayout rl_item;


        public CePingItemHoler(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_intro = (TextView) itemView.findViewById(R.id.tv_intro);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }

        public void setData(int position) {
            tv_intro.setText(content.get(position).getType());
            tv_num.setText(content.get(position).getTime());
            // The URL is read at bind time and captured by the listener. A new listener is set on
            // every bind, replacing the one from the row's previous position when the holder is
            // recycled.
            final String CePingUrl = content.get(position).getUrl();
            rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(CePingUrl)) {
                        Intent mIntent = new Intent(mContext, CePingItemActivity.class);
                        mIntent.putExtra("CePingUrl", CePingUrl);
                        activity.startActivity(mIntent);
                    } else {
                        Toast.makeText(mContext, "暂无测评报告", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }
}
