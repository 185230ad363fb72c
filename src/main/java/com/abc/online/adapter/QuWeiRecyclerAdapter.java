/*
 * Builds a fixed four-row screen for QuWeiActivity: a title row whose more link opens the recite
 * list, a horizontal list row, a description row linking to the ranking and to the user's works,
 * and a vertical list row. getItemViewType maps each position to a view type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder picks the bind by holder class. Both list
 * rows create a new LinearLayoutManager and a new inner adapter over three fixed entries on every
 * bind, and they share the linearlayoutmanager field. Navigation goes through the hosting
 * activity's startActivity overload that takes a class.
 */
package com.abc.online.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.activity.QuWeiActivity;
import com.abc.online.activity.QuWeiRankActivity;
import com.abc.online.activity.QuWeiReciteActivity;
import com.abc.online.activity.QuWeiWorkActivity;
import com.abc.online.bean.HomeDataBean;
import com.abc.online.utils.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class QuWeiRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Holds the horizontal row's adapter from its latest bind.
     */
    private HoriAdapter horiAdapter;
    /**
     * Holds the vertical row's adapter from its latest bind.
     */
    private ZuoPinAdapter zuopinAdapter;
    private List<HomeDataBean.ContentBean> openClassDatas;
    private QuWeiActivity quWeiActivity;
    /**
     * Both list holders write this field on each bind, so it holds whichever manager was created
     * last.
     */
    private LinearLayoutManager linearlayoutmanager;

    /**
     * These are the view type ids; getItemViewType returns only these four, and onCreateViewHolder
     * would return null for any other value.
     */
    public static final int TITILE = 0x0000;
    public static final int GRID = 0x0001;
    public static final int Describe = 0x0002;
    public static final int CLASS = 0x0003;

    /**
     * The context must be a QuWeiActivity, because navigation calls that activity's startActivity
     * with a class; any other context throws ClassCastException here.
     */
    public QuWeiRecyclerAdapter(Context mContext, List<HomeDataBean.ContentBean> openClassDatas) {
        this.mContext = mContext;
        quWeiActivity = (QuWeiActivity) mContext;
        this.openClassDatas = openClassDatas;
    }

    @Override
    public int getItemViewType(int position) {      //判断子项类型
        // Positions map as 0 to title, 1 to the horizontal list, 2 to the description, and
        // anything else to the vertical list. With four rows, only position 3 reaches the last
        // branch.
        if (position == 0) {
            return TITILE;
        } else if (position == 1) {
            return GRID;
        } else if (position == 2) {
            return Describe;
        } else {
            return CLASS;
        }
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at four regardless of how many entries openClassDatas holds.
        return 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView;
        //在此处判断当前所应该加载的子项类型
        if (viewType == TITILE) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.quwei_titile, parent, false);
            viewHolder = new TitleViewHolder(itemView);
        } else if (viewType == GRID) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.quwei_grid, parent, false);
            viewHolder = new HoriRecyclerView(itemView);
        } else if (viewType == Describe) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.quwei_miaoshu, parent, false);
            viewHolder = new MiaoShuViewHolder(itemView);
        } else if (viewType == CLASS) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.quwei_zuopin, parent, false);
            viewHolder = new ZuoPinViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatch goes by holder class rather than by position; any holder not matched above
        // falls through to the final cast as ZuoPinViewHolder.
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleviewholer = (TitleViewHolder) holder;
            titleviewholer.initData();
        } else if (holder instanceof HoriRecyclerView) {
            HoriRecyclerView horiRecycle = (HoriRecyclerView) holder;
            horiRecycle.initData();
        } else if (holder instanceof MiaoShuViewHolder) {
            MiaoShuViewHolder miaoshuviewholder = (MiaoShuViewHolder) holder;
            miaoshuviewholder.initData();
        } else {
            ZuoPinViewHolder zuopin = (ZuoPinViewHolder) holder;
            zuopin.initData();
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_more;

        public TitleViewHolder(View itemView) {
            super(itemView);
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
        }

        public void initData() {
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks the hosting activity to open the recite list.
                    quWeiActivity.startActivity(QuWeiReciteActivity.class);
                }
            });
        }
    }

    private class HoriRecyclerView extends RecyclerView.ViewHolder {
            private RecyclerView horirecycle;

        public HoriRecyclerView(View itemView) {
            super(itemView);
            horirecycle = (RecyclerView) itemView.findViewById(R.id.recycler_horizontal);
        }

        public void initData() {
            // Three fixed entries feed the horizontal list on every bind.
            List<String> list = new ArrayList<>();
            list.add("a");
            list.add("b");
            list.add("c");
            //水平方向的设置
            linearlayoutmanager = new LinearLayoutManager(mContext);
            linearlayoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
            horirecycle.setLayoutManager(linearlayoutmanager);
            horiAdapter = new HoriAdapter(mContext, list);
            // Setting a new adapter on each bind makes the inner list rebuild its rows from
            // scratch.
            horirecycle.setAdapter(horiAdapter);
        }
    }

    private class MiaoShuViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_renqipaihang, tv_wodezuopin;

        public MiaoShuViewHolder(View itemView) {
            super(itemView);
            tv_renqipaihang = (TextView) itemView.findViewById(R.id.tv_renqipaihang);
            tv_wodezuopin = (TextView) itemView.findViewById(R.id.tv_wodezuopin);
        }

        public void initData() {
            tv_renqipaihang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the ranking screen through the hosting activity.
                    quWeiActivity.startActivity(QuWeiRankActivity.class);
                }
            });
            tv_wodezuopin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the user's works screen through the hosting activity.
                    quWeiActivity.startActivity(QuWeiWorkActivity.class);
                }
            });
        }
    }

    private class ZuoPinViewHolder extends RecyclerView.ViewHolder {
            private RecyclerView item_recycle;

        public ZuoPinViewHolder(View itemView) {
            super(itemView);
            item_recycle = (RecyclerView) itemView.findViewById(R.id.item_recycle);
        }

        public void initData() {
            // Three fixed entries feed the vertical list on every bind.
            List<String> list2 = new ArrayList<>();
            list2.add("a");
            list2.add("b");
            list2.add("c");

            linearlayoutmanager = new LinearLayoutManager(mContext);
            // The decoration is built on every bind but added only when the check below passes.
            SpaceItemDecoration decoration = new SpaceItemDecoration(20,0,0);
            // addItemDecoration adds to the existing ones, so it is added only on this holder's
            // first bind, before its list has a layout manager.
            if (item_recycle.getLayoutManager() == null) {
                item_recycle.addItemDecoration(decoration);
            }
            // Once a manager is set here, getLayoutManager is non-null on later binds of this
            // holder, so the decoration is not added again.
            item_recycle.setLayoutManager(linearlayoutmanager);
            zuopinAdapter = new ZuoPinAdapter(mContext,list2);
            item_recycle.setAdapter(zuopinAdapter);
        }
    }


}
