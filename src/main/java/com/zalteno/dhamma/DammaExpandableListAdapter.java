package com.zalteno.dhamma;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for an expandable list whose groups are the header strings and whose children are found
 * in the map by header text.
 */
public class DammaExpandableListAdapter extends BaseExpandableListAdapter {

    List<String> headerList;//field for holding headers
    HashMap<String, List<String>> childHashMap;//field for holding childs with appropriate header
    Context mContext;//activity context

    /**
     * The activity is kept as the context because the view methods cast it back to Activity to get
     * its layout inflater. Every header needs a map entry, or the child lookups get no list.
     */
    public DammaExpandableListAdapter(Activity activity,List<String> headerList, HashMap<String, List<String>> childHashMap){

        mContext = activity;
        this.headerList = headerList;
        this.childHashMap = childHashMap;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Lookup goes through the header text, so two headers with equal text share one child
        // list.
        return (childHashMap.get(headerList.get(groupPosition))).get(childPosition);//get the specific child name by group/parent positioning and child positioning
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions; hasStableIds returns false to match.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {//set the child views

        String childName = (String)getChild(groupPosition, childPosition);//get the child name by getChild() method

        // A recycled row handed back by the list is reused; a new one is inflated only when none
        // is given.
        if(convertView == null)//initialize view object
        {
            convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.expanlist_damma_child, null);
        }

        TextView tv_nameOfChild = convertView.findViewById(R.id.tvItem_ListItemDammaChild);

        tv_nameOfChild.setText(childName);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {//returns number of child in specific group
        // An empty list gives a group with nothing to expand.
        return (childHashMap.get(headerList.get(groupPosition))).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return (headerList.get(groupPosition));//return specific header name by header position
    }

    @Override
    public int getGroupCount() {
        return headerList.size();//get the number of headers
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {//set the group views
        String headerName = (String)getGroup(groupPosition);//get the group name by getGroup() method
        if(convertView == null)//initialize view object
        {
            convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.expanlist_damma_group, null);
        }

        TextView tv_nameOfHeader = convertView.findViewById(R.id.tvItem_ListItemDammaGroup);

        tv_nameOfHeader.setText(headerName);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;//Whether the child at the specified position is selectable
    }

}
