/*
 * Update prompt used by DetailReceiver: both buttons close the activity's pullView, and confirming
 * also starts downloadUpdate with the "value" extra of the intent captured at construction, then
 * calls initNotification.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.view.tools.view.BaseDialog;

final class DetailNotificationDialog extends BaseDialog {
	private DetailReceiver broadcast;
	private final Intent intent;

	DetailNotificationDialog(DetailReceiver broadcast, Context context, String title,
			String message, String posiText, String negText, Intent intent) {
		super(context, title, message, posiText, negText);
		this.broadcast = broadcast;
		this.intent = intent;
	}

	@Override
	public void negativeEvent() {
		broadcast.activity.pullView.dismiss();
	}

	@Override
	public void positiveEvent() {
		// The view is dismissed before the download starts, and initNotification runs last, after
		// the update request.
		broadcast.activity.pullView.dismiss();
		ScreenSaverManager.getInstance(broadcast.activity).downloadUpdate(
				intent.getExtras().getString("value"));
		broadcast.activity.initNotification();
	}
}
