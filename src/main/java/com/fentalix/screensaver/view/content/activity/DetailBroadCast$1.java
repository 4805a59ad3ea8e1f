package com.fentalix.screensaver.view.content.activity;

import android.content.BroadcastReceiver;

/**
 * 详情页的广播接收者，更新对话框通过它找回详情页
 */
abstract class DetailBroadCast$1 extends BroadcastReceiver {

	final DetailBroadCast activity;

	DetailBroadCast$1(DetailBroadCast activity) {
		this.activity = activity;
	}
}
