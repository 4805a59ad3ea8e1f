package com.fentalix.entrance.search.activity;

import com.fentalix.tool.ResourceUtil;

/**
 * 布局完成后把指示线移到当前的标签下
 */
final class AttachedTask implements Runnable {

	private final SearchActivity activity;

	AttachedTask(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.lineAnim(activity.findViewById(ResourceUtil.getViewId(activity,
				"app".equals(activity.searchType) ? "search_title_app" : "search_title_web")).getLeft());
	}
}
