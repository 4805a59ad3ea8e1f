package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.view.View;

import com.fentalix.controler.tools.BluetoothTool;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;

final class AboutProjectBluetoothListener implements View.OnClickListener {

	private AboutProject project;

	private final Context context;

	AboutProjectBluetoothListener(AboutProject project, Context context) {
		this.project = project;

		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// The manager instance is not kept. The package is sent with the activity as context.
		ScreenSaverManager.getInstance(context);
		BluetoothTool.start(project);
	}
}
