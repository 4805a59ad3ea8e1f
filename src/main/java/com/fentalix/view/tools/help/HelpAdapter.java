package com.fentalix.view.tools.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 帮助页面的问题列表：每个问题(GroupQuestion)下面是它的回答(ChildAnswer)
 */
public class HelpAdapter extends BaseExpandableListAdapter {
	public List groupItems;
	public List childItems;
	private final LayoutInflater inflater;

	public HelpAdapter(Context context, List groups, List children) {
		inflater = LayoutInflater.from(context);
		groupItems = groups;
		childItems = children;
	}

	public int getGroupCount() {
		return groupItems.size();
	}

	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	public Object getGroup(int groupPosition) {
		return groupItems.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return childItems.get(groupPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return text(convertView, parent, android.R.layout.simple_expandable_list_item_1,
				((Map) getGroup(groupPosition)).get("GroupQuestion"));
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return text(convertView, parent, android.R.layout.simple_list_item_1,
				((Map) getChild(groupPosition, childPosition)).get("ChildAnswer"));
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	private View text(View convertView, ViewGroup parent, int layout, Object text) {
		TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(layout, parent, false));
		view.setText((CharSequence) text);
		return view;
	}
}
