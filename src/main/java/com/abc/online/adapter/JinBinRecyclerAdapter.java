/*
 * Shows a list of strings as stacked rows, each holding its own nested RecyclerView laid out as a
 * two-column grid. Binding a row passes the whole list to a new JinbiItemRecycleAdapter and makes
 * the nested view tall enough for every grid line. The list from the constructor is kept by
 * reference, shared with every nested adapter and grown in place by addLists.
 */
package com.abc.online.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.abc.online.R;
import com.abc.online.activity.JinBinActivity;
import com.abc.online.utils.DisplayUtils;

import java.util.List;

public class JinBinRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List openClassDatas;
    private List<String> mLists;
    private Context mContext;
    private JinBinActivity jinBinActivity;

    public List<String> getLists() {
        return mLists;
    }

    public void addLists(List<String> mLists) {
        this.addLists(0,mLists);
    }

    /**
     * Appends to the caller's own list, so it grows too; a null or empty argument changes nothing
     * and triggers no refresh.
     */
    public void addLists(int positionStart, List<String> mLists) {
        if (mLists!=null && mLists.size()>0){
            this.mLists.addAll(mLists);
            // Every row shows the whole list, so the rows shown are rebound and the rows for the new
            // entries are added at the end.
            this.notifyDataSetChanged();
        }
    }

    /**
     * The context must be a JinBinActivity or the cast throws ClassCastException.
     */
    public JinBinRecyclerAdapter(Context context, List<String> mLists) {
        mContext = context;
        jinBinActivity = (JinBinActivity) mContext;
        this.mLists = mLists;
    }


    /**
     * 复写父类方法，根据不同的位置返回不同的view type值
     */
    @Override
    public int getItemViewType(int position) {
            // Each position gets its own type, so RecyclerView reuses a holder only for that same
            // position.
            return position;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_jinbi_recy,parent,false);
        return new GoldViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder creates only GoldViewHolder instances, so this cast holds.
        GoldViewHolder goldViewHolder = (GoldViewHolder) holder;

        goldViewHolder.initData(position);
    }

    @Override
    public int getItemCount() {
        return mLists == null ? 0 : mLists.size();
    }

    class GoldViewHolder extends  RecyclerView.ViewHolder {
        private RecyclerView item_recycle;
        private JinbiItemRecycleAdapter jinbiItemRecycleAdapter;
        private GridLayoutManager gridLayoutManager;
        public GoldViewHolder(final View itemView) {
            super(itemView);
            item_recycle = itemView.findViewById(R.id.item_recycle);

            // Copies the params that inflating against the parent put on itemView, then adds a
            // bottom gap of DisplayUtils.dip2px(mContext, 10) between rows.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemView.getLayoutParams());
            lp.setMargins(0, 0, 0, DisplayUtils.dip2px(mContext,10));
            itemView.setLayoutParams(lp);

        }

        public void initData(int position){
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            if (mLists!=null && mLists.size()>0){

                ViewGroup.LayoutParams layoutParams = item_recycle.getLayoutParams();
                // Grid lines for two columns, rounded up: 5 entries give 3 lines, 4 give 2.
                int i = mLists.size() % 2 == 0 ? mLists.size() / 2 : mLists.size() / 2 + 1;
                // Each grid line gets 12/20 of the display height, dividing first: a 1920-pixel
                // display gives 1920 / 20 * 12 = 1152 per line, so 3 lines make 3456.
                layoutParams.height = wm.getDefaultDisplay().getHeight() / 20 * 12 * i;

                // A new adapter and layout manager are made on every bind, so the nested grid
                // reflects the list's current contents.
                jinbiItemRecycleAdapter = new JinbiItemRecycleAdapter(mContext,mLists);
                gridLayoutManager = new GridLayoutManager(mContext,2);
                item_recycle.setLayoutManager(gridLayoutManager);
                item_recycle.setLayoutParams(layoutParams);
                item_recycle.setAdapter(jinbiItemRecycleAdapter);
            }
        }
    }
}
