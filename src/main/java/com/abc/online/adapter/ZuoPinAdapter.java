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
    private List<String> openClassDatas;

    public ZuoPinAdapter(Context mContext, List<String> openClassDatas) {
        this.mContext = mContext;
        this.openClassDatas = openClassDatas;
    }
    @Override
    public int getItemCount() {
        // The list passed in must be non-null, since its size is read directly.
        return openClassDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.quwei_zuopinitem, parent, false);
        RecyclerView.ViewHolder viewHolder = new ZuoPingItemViewHolder(inflate);
        return viewHolder;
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

                // Each row shows the string at its position as-is.
                tv_name.setText(openClassDatas.get(position));

        }

    }
}
