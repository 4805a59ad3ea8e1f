/*
 * Shows a yes/no dialog: confirming asks ScreenSaverManager to install the bundled "launcher.apk"
 * and then closes the dialog, while declining only closes it.
 */
package com.fentalix.screensaver.view.content.launcher;

import android.content.Context;

import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.view.tools.view.BaseDialog;

final class InstallLauncherDialog extends BaseDialog {
	
	private final Context context;
	
	/**
	 * Two contexts are taken: c goes to BaseDialog to build the dialog, and context is kept for
	 * the install call in positiveEvent.
	 */
	InstallLauncherDialog(Context c, String title, String content,
			String yesButton, String noButton, Context context) {
		super(c, title, content, yesButton, noButton);
		this.context = context;
	}

	@Override
	public final void negativeEvent() {
		dismiss();
	}

	@Override
	public final void positiveEvent() {
		ScreenSaverManager.getInstance(this.context).installApk("launcher.apk");
		
		dismiss();
	}

}
