/*
 * Update prompt used by MainUpdateReceiver: the negative button only closes the activity's
 * notificationDialog, while the positive one closes it, requests downloadUpdate with the "value"
 * extra and then calls initNotification.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.view.tools.view.BaseDialog;

final class MainNotificationDialog extends BaseDialog {
	private MainUpdateReceiver broadcast;
	private final Intent intent;

	MainNotificationDialog(MainUpdateReceiver broadcast, Context context, String title,
			String message, String posiText, String negText, Intent intent) {
		super(context, title, message, posiText, negText);
		this.broadcast = broadcast;
		this.intent = intent;
	}

	@Override
	public void negativeEvent() {
		broadcast.activity.notificationDialog.dismiss();
	}

	@Override
	public void positiveEvent() {
		broadcast.activity.notificationDialog.dismiss();
		// The value comes from the intent passed when this dialog was built, not from any later
		// intent.
		ScreenSaverManager.getInstance(broadcast.activity).downloadUpdate(
				intent.getExtras().getString("value"));
		broadcast.activity.initNotification();
	}
}
