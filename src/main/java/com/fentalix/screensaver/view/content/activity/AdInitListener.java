package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.widget.Toast;

import com.fentalix.da.wrapper.AdController;
import com.fentalix.da.wrapper.DaEngine;
import com.fentalix.da.wrapper.TaskInfo;
import com.fentalix.tool.ResourceUtil;

/**
 * DAActivity付费的结果：允许就记下已执行并payOver，没有网络提示用户，point不够打开积分墙
 */
class AdInitListener implements AdController {

	private final DAActivity activity;

	AdInitListener(DAActivity activity) {
		this.activity = activity;
	}

	@Override
	public void markAllowed(TaskInfo task) {
		task.executed = true;
		activity.payOver();
	}

	@Override
	public void onNetworkUnavailable(Context context) {
		Toast.makeText(context, ResourceUtil.getString(context, "toast_pay_no_network"), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void openPointPage(Context context) {
		DaEngine.getInstance(context).showJfqView(context, activity.payInfo);
	}
}
