/*
 * Shows exchange records from a list of strings and reports row taps. Rows are inflated from
 * item_exchangemang, and each bind writes the position's string into four text views, three of
 * them behind a label prefix. addLists appends to the shared list and announces only the inserted
 * range, so only the new rows are laid out. Taps go from each holder to the RecyItemClickListener
 * it was given when it was created.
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
import com.abc.online.activity.ExchangeManagementActivity;
import com.abc.online.listener.RecyItemClickListener;

import java.util.List;

public class ExchangeRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ExchangeManagementActivity exActivity;
    private List<String> mLists;
    private RecyItemClickListener mClickListener;
    private String yuyueUrl;
    private List<String> openClassDatas;

    public List<String> getLists() {
        return mLists;
    }

    public void addLists(List<String> list) {
        addLists(0, list);
    }

    public void addLists(int index, List<String> list) {
        // A null or empty list is ignored and no change is announced.
        if (list != null && list.size() > 0) {
            // New items are always appended to the end, whatever index is passed, and are
            // announced as inserted there.
            mLists.addAll(list);
            // The start index is worked out after addAll. For example, with 5 rows and 3 new ones
            // the size becomes 8, so rows 5 to 7 are announced as inserted.
            notifyItemRangeInserted(mLists.size() - list.size(), list.size());
        }
    }

    public ExchangeRecycleAdapter(Context mContext, List<String> mLists) {
        this.mContext = mContext;
        // The context must be an ExchangeManagementActivity; any other context makes this cast
        // throw ClassCastException.
        this.exActivity = (ExchangeManagementActivity) mContext;
        this.mLists = mLists;
    }

    /**
     * Each holder copies the listener when it is created, so set it before the list creates rows.
     * Holders made earlier keep the listener they were given.
     */
    public void setOnRecyItemClickListener(RecyItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so nothing is bound. addLists, however, still needs a
        // non-null list to append to.
        return null == mLists ? 0 : mLists.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_exchangemang, parent, false);
        return new ExViewHolder(mView, mClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExViewHolder viewHolder = (ExViewHolder) holder;
        viewHolder.initData(position);
    }

    class ExViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tv_ex_time;
        public TextView tv_ex_state;
        public TextView tv_type;
        public TextView tv_price;
        public TextView tv_company;
        public TextView tv_ordernum;
        //点击事件接口
        private RecyItemClickListener mListener;
        private ImageView iv_icon;
        public TextView tv_singlenum;

        public ExViewHolder(View itemView, RecyItemClickListener itemClickListener) {
            super(itemView);
            this.mListener = itemClickListener;
            //给条目设置点击事件
            itemView.setOnClickListener(this);

            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);

            tv_ex_time = (TextView) itemView.findViewById(R.id.tv_ex_time);
            tv_ex_state = (TextView) itemView.findViewById(R.id.tv_ex_state);

            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_company = (TextView) itemView.findViewById(R.id.tv_company);
            tv_singlenum = (TextView) itemView.findViewById(R.id.tv_singlenum);
            tv_ordernum = (TextView) itemView.findViewById(R.id.tv_ordernum);
        }

        public void initData(int position) {
            tv_type.setText(mLists.get(position));
            tv_price.setText("金币： " + mLists.get(position));
            tv_company.setText("物流公司： " + mLists.get(position));
            tv_singlenum.setText("物流单号： " + mLists.get(position));

        }



        @Override
        public void onClick(View v) {
            // getPosition reports the holder's current position when the tap happens, not a value
            // stored at bind time.
            mListener.onItemClick(v, getPosition());
        }

    }
}
