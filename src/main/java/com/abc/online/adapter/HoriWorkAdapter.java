/*
 * Displays a list of strings, one row per entry: each row inflates quwei_works and shows the
 * string at its position in the title view.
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

import java.util.List;

public class HoriWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<String> openClassDatas;

    public HoriWorkAdapter(Context context, List<String> mOpenClassDatas) {
        mContext = context;
        openClassDatas = mOpenClassDatas;
    }

    //适配的个数
    @Override
    public int getItemCount() {
        // The list must be non-null; its size is the row count, so an empty list shows nothing.
        return openClassDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.quwei_works, parent, false);
        return new WorkItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WorkItemViewHolder groditem = (WorkItemViewHolder) holder;
        groditem.initData(position);
    }

    /**
     * Finds its views once per inflated row; initData only sets the title, and the image view
     * keeps what the layout defines.
     */
    private class WorkItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_bgshige;
        private TextView tv_title;

        public WorkItemViewHolder(View inflate) {
            super(inflate);
            iv_bgshige = (ImageView) inflate.findViewById(R.id.iv_bgshige);
            tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        }

        public void initData(int position) {
            tv_title.setText(openClassDatas.get(position));
        }
    }

}
