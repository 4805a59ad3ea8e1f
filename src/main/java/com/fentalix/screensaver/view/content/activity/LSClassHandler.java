/*
 * Applies deferred list refreshes for LSClassActivity: message 2 calls notifyDataSetChanged only
 * when updates are pending and the list is idle.
 */
package com.fentalix.screensaver.view.content.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 分类界面消息处理类
 * 
 */
final class LSClassHandler extends Handler {

	private LSClassActivity activity;

	LSClassHandler(LSClassActivity activity) {
		super();
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == 2) {
			// Otherwise the message is dropped and refreshCount kept for a later message 2.
			if (activity.refreshCount > 0 && activity.adapter != null
					&& activity.touchReleased && activity.scrollIdle
					&& !activity.requesting) {
				activity.refreshCount = 0;
				activity.adapter.notifyDataSetChanged();
			}
		}
	}

}
