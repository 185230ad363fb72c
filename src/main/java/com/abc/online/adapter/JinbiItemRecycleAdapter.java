/*
 * Fills a two-column grid cell by cell: each cell shows the string at its position, and a click on
 * a cell reports the view and the holder's position to the RecyItemClickListener. The listener is
 * captured when a holder is created, so setOnRecyItemClickListener must be called before cells
 * exist for them to report clicks. The list is held by reference, so addLists grows the caller's
 * list.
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
import com.abc.online.activity.JinBinActivity;
import com.abc.online.listener.RecyItemClickListener;

import java.util.List;

public class JinbiItemRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<String> mLists;
    private Context mContext;
    private List<String> openClassDatas;
    private String yuyueUrl;
    private JinBinActivity jinBinActivity;

    public List<String> getLists() {
        return mLists;
    }

    public void addLists(List<String> mLists) {
        this.addLists(0,mLists);
    }

    public void addLists(int positionStart, List<String> mLists) {
        if (mLists!=null && mLists.size()>0){
            this.mLists.addAll(mLists);
            // The new entries go to the end whatever positionStart is, so they are announced as
            // inserted there.
            this.notifyItemRangeInserted(this.mLists.size()-mLists.size(),mLists.size());
        }
    }

    public JinbiItemRecycleAdapter(Context context, List<String> mLists) {
        mContext = context;
        // The context must be a JinBinActivity or the cast throws ClassCastException.
        jinBinActivity = (JinBinActivity) mContext;
        this.mLists = mLists;
    }

    private RecyItemClickListener mClickListener;
    /**
     * Only holders created after this call get the new listener; existing ones keep the one they
     * captured.
     */
    public void setOnRecyItemClickListener(RecyItemClickListener listener) {
        mClickListener = listener;
    }


    @Override
    public int getItemCount() {
        return mLists==null?0:mLists.size()+0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_jinbi_grid,parent,false);

        return new JInbiViewHolder(view,mClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only JInbiViewHolder instances, so this cast holds.
        JInbiViewHolder viewHolder = (JInbiViewHolder) holder;
        viewHolder.initData(position);
    }

    class JInbiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_goods;
        private RecyItemClickListener mListener;
        public TextView tv_name;

        public JInbiViewHolder(View itemView,RecyItemClickListener listener) {
            super(itemView);

            this.mListener = listener;
            //为itemView添加监听
            itemView.setOnClickListener(this);

            tv_name = itemView.findViewById(R.id.tv_name);
            iv_goods = itemView.findViewById(R.id.iv_goods);
        }
        public void initData(int position){
            // Reads the shared list at bind time, so the cell shows whatever entry sits at this
            // position then.
            tv_name.setText(mLists.get( position));

        }

        @Override
        public void onClick(View v) {
            // A holder created with no listener ignores clicks; otherwise the position is taken at
            // click time, not from the last bind.
            if (mListener != null) {
                mListener.onItemClick(v, this.getPosition());
            }
        }
    }

}
