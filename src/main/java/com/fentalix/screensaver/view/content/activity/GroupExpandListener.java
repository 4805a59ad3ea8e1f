package com.fentalix.screensaver.view.content.activity;

import android.widget.ExpandableListView;

/**
 * 帮助页面一次只展开一个问题：展开一个时收起其他的
 */
final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	private final HelpProject project;

	GroupExpandListener(HelpProject project) {
		this.project = project;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		for (int i = 0; i < project.helpAdapter.getGroupCount(); i++) {
			if (i != groupPosition) {
				project.expandableList.collapseGroup(i);
			}
		}
	}
}
