/*
 * Adapter for an ExpandableListView backed by two parallel lists: groupList holds one label per
 * group, and itemList at the same index holds that group's child labels. Rows use the platform's
 * single-text layouts and reuse convertView when the list supplies one.
 */
package com.abc.online.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 二级列表适配器：组名列表和每组的子项列表，用系统自带的单行文字布局显示
 */
public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<String> groupList;
    /**
     * Needs one inner list per group, in groupList order; with fewer inner lists, getChildrenCount
     * throws IndexOutOfBoundsException for the missing group.
     */
    private List<List<String>> itemList;

    public MyExpandableListViewAdapter(Context context, List<String> groupList, List<List<String>> itemList) {
        this.mContext = context;
        // Keeps the caller's lists without copying, so later changes to them show up after
        // notifyDataSetChanged.
        this.groupList = groupList;
        this.itemList = itemList;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return itemList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return itemList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and change when the data moves, which matches hasStableIds
        // returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled view is offered; the text is set on every call, so a
            // reused row never keeps an old label.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(groupList.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(itemList.get(groupPosition).get(childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself selectable, so child click listeners receive taps.
        return true;
    }
}
