package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.view.tools.view.BaseDialog;

final class DetailNotificationDialog extends BaseDialog {
	private DetailBroadCast$1 broadcast;
	private final Intent intent;

	DetailNotificationDialog(DetailBroadCast$1 broadcast, Context context, String title,
			String message, String posiText, String negText, Intent intent) {
		super(context, title, message, posiText, negText);
		this.broadcast = broadcast;
		this.intent = intent;
	}

	@Override
	public void negativeEvent() {
		broadcast.activity.pullView.dississ();
	}

	@Override
	public void positionEvent() {
		broadcast.activity.pullView.dississ();
		ScreenSaverManager.getInstance(broadcast.activity).downloadUpdate(
				intent.getExtras().getString("value"));
		broadcast.activity.initNotification();
	}
}
