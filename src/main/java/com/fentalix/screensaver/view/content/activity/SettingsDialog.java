/*
 * Install prompt for SettingsActivity: the negative button closes installDialog, and the positive
 * one runs isApkInstalled on the package name, closes the dialog and then calls installApk with
 * "ScreenSaver_Son.apk".
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;

import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.view.tools.view.BaseDialog;

final class SettingsDialog extends BaseDialog {

	private SettingsActivity activity;

	SettingsDialog(SettingsActivity activity, Context context, String title,
			String message, String posiText, String negText) {
		super(context, title, message, posiText, negText);
		this.activity = activity;
	}

	@Override
	public void negativeEvent() {
		activity.installDialog.dismiss();
	}

	@Override
	public void positiveEvent() {
		ScreenSaverManager.getInstance(activity).isApkInstalled(
				"com.fentalix.screensaverson");
		activity.installDialog.dismiss();
		ScreenSaverManager.getInstance(activity).installApk(
				"ScreenSaver_Son.apk");

	}
}
