/*
 * Shows a fixed two-row list: row 0 holds a horizontal RecyclerView and row 1 holds an
 * ExpandableListView. getItemViewType turns each position into one of the two view types, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder calls the holder's initData,
 * which builds in-code string lists and attaches a new child adapter. Both inner holders write
 * into the outer adapter's fields (the group and child lists, the expandable adapter, the
 * horizontal adapter and its layout manager), so every bind replaces those fields.
 */
package com.abc.online.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.abc.online.R;

import java.util.ArrayList;
import java.util.List;

public class QuWeiWorksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    /**
     * View-type constants; getItemViewType returns grally for position 0 and expandable for every
     * other position.
     */
    public  static final int grally = 0;
    public static final int expandable = 1;
    private Context  mContext;
    /**
     * These two are replaced each time the horizontal row is bound.
     */
    private HoriWorkAdapter horworkAdapter;
    private LinearLayoutManager linearlayoutmanager;
    public QuWeiWorksAdapter(Context context){
        this.mContext = context;
    }
    /**
     * These four fields are filled only by ExpandRecyclerView.initData and are rebuilt on every
     * bind of row 1.
     */
    private List<String> group_list;//组列表
    private List<String> item_lt;//子项数据
    private List<List<String>> item_list;//子列表
    private MyExpandableListViewAdapter adapter;

    @Override

    public int getItemViewType(int position) {
        if(0 == position){
            return grally;
        }else{
            return expandable;
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at two rows, so getItemViewType only ever sees positions 0 and 1.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null if viewType matches neither constant; getItemViewType never produces any
        // other value.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        if(viewType == grally){
            view = LayoutInflater.from(mContext).inflate(R.layout.quwei_grid, parent, false);
            viewHolder = new GrallyViewHoler(view);
        }else if(viewType == expandable){
            view = LayoutInflater.from(mContext).inflate(R.layout.quwei_expand, parent, false);
            viewHolder = new ExpandRecyclerView(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's concrete class picks which initData runs, so binding does not depend on the
        // position.
        if(holder instanceof GrallyViewHoler){
            GrallyViewHoler grallyviewholer = (GrallyViewHoler)holder;
            grallyviewholer.initData();
        }else if(holder instanceof ExpandRecyclerView){
            ExpandRecyclerView expandRecycle = (ExpandRecyclerView)holder;
            expandRecycle.initData();
        }
    }

    private class ExpandRecyclerView extends RecyclerView.ViewHolder
    {
        private ExpandableListView list;

        public ExpandRecyclerView(View itemView) {
            super(itemView);
            list = (ExpandableListView)itemView.findViewById(R.id.list);
        }

        public void initData(){
            group_list = new ArrayList<>();
            group_list.add("我喜欢的作品");
            group_list.add("谁攒过我");

            item_lt = new ArrayList<>();
            item_lt.add("张三丰");
            item_lt.add("董存瑞");
            item_lt.add("李大钊");
            item_lt.add("李小钊");

            item_list = new ArrayList<List<String>>();
            // The same list object is added for both groups, so both show the same four children
            // and any change to it shows in both.
            item_list.add(item_lt);//第1组的数据
            item_list.add(item_lt);//第2组的数据

            // Passing null removes the default expand/collapse indicator drawn beside each group.
            list.setGroupIndicator(null);//去掉前面的扩展控制按钮
            list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Returning true consumes the click, so a group with no children cannot
                    // expand; false leaves the default expand/collapse behaviour in place. With
                    // the lists built above, neither group is empty.
                    if (item_list.get(groupPosition).isEmpty()) {
                        return true;
                    }
                    return false;
                }
            });//处理分组点击事件,在子列表为空的时候不让展开

            // A new adapter is built and attached on each bind, which replaces any previous one.
            adapter = new MyExpandableListViewAdapter(mContext, group_list, item_list);
            list.setAdapter(adapter);
        }
    }

    private class GrallyViewHoler extends RecyclerView.ViewHolder{
        private RecyclerView recycler_grally;
        public GrallyViewHoler(View itemView) {
            super(itemView);
            recycler_grally = itemView.findViewById(R.id.recycler_horizontal);
        }

        public void initData(){
            List<String> list = new ArrayList<>();
            list.add("a");
            list.add("b");
            list.add("c");
            // A new horizontal layout manager is created on each bind and stored in the outer
            // field before it is attached.
            linearlayoutmanager = new LinearLayoutManager(mContext);
            linearlayoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler_grally.setLayoutManager(linearlayoutmanager);
            horworkAdapter = new HoriWorkAdapter(mContext,list);
            recycler_grally.setAdapter(horworkAdapter);
        }
    }

}
