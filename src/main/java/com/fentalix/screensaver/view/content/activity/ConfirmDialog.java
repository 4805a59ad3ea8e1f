package com.fentalix.screensaver.view.content.activity;

import android.content.Context;

import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.view.tools.view.BaseDialog;

/**
 * 发现旧版本残留时的提示：确定就卸载同系列的旧应用
 */
final class ConfirmDialog extends BaseDialog {

	private final SPDetailActivity activity;

	ConfirmDialog(SPDetailActivity activity, Context context, String title, String message,
			String posText, String negText) {
		super(context, title, message, posText, negText);
		this.activity = activity;
	}

	@Override
	public void positiveEvent() {
		dismiss();
		ScreenSaverManager.getInstance(activity).uninstallOtherApps(activity);
	}

	@Override
	public void negativeEvent() {
		dismiss();
	}
}
