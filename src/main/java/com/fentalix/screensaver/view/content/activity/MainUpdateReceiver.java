package com.fentalix.screensaver.view.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.tool.ResourceUtil;

/**
 * 主界面的更新广播：有新版本弹更新对话框，下载中更新通知的进度，下载结束或出错取消通知
 */
class MainUpdateReceiver extends BroadcastReceiver {

	final MainActivity activity;

	MainUpdateReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("screen_has_update".equals(action)) {
			activity.notificationDialog = new MainNotificationDialog(this, activity, "版本更新",
					intent.getStringExtra("id"), "更新", "取消", intent);
			activity.notificationDialog.show();
		} else if ("screen_update_progress".equals(action)) {
			if (activity.notification == null) {
				return;
			}
			activity.notification.contentView.setTextViewText(
					ResourceUtil.getId(context, "nofification_text_download"),
					intent.getStringExtra("value") + "%");
			activity.notificationManager.notify(0, activity.notification);
		} else if ("screen_download_end".equals(action)) {
			activity.notificationManager.cancel(0);
		} else if ("screen_update_download_err".equals(action)) {
			activity.notificationManager.cancel(0);
			ScreenSaverManager.getInstance(context).startService();
		}
	}
}
