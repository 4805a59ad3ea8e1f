package com.fentalix.screensaver.view.content.activity;

import android.content.BroadcastReceiver;

/**
 * 详情页的广播接收者，更新对话框通过它找回详情页
 */
abstract class DetailReceiver extends BroadcastReceiver {

	final DetailBroadCast activity;

	DetailReceiver(DetailBroadCast activity) {
		this.activity = activity;
	}
}
