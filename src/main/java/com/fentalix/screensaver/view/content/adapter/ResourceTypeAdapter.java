package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.ScreenGroup;
import com.fentalix.tool.ResourceUtil;

import java.util.List;

/**
 * 分类弹窗的分类列表，点一个分类广播screen_resource_type_change（key_id、key_name）
 */
public class ResourceTypeAdapter extends ArrayAdapter<Object> implements View.OnClickListener {

	public ResourceTypeAdapter(Context context, int resource, List list) {
		super(context, resource, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(getContext()).inflate(
					ResourceUtil.getLayoutId(getContext(), "layout_resource_type_item"), parent, false);
			view.setOnClickListener(this);
		}
		ScreenGroup group = (ScreenGroup) getItem(position);
		view.setText(group.getTypeName());
		view.setTag(group);
		return view;
	}

	@Override
	public void onClick(View v) {
		ScreenGroup group = (ScreenGroup) v.getTag();
		Intent intent = new Intent("screen_resource_type_change");
		intent.putExtra("key_id", group.getTypeId());
		intent.putExtra("key_name", group.getTypeName());
		getContext().sendBroadcast(intent);
	}
}
