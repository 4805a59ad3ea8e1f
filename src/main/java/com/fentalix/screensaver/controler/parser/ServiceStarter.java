package com.fentalix.screensaver.controler.parser;

import android.content.Context;
import android.content.Intent;

/**
 * 启动应用的后台保活服务
 */
public final class ServiceStarter {

	public void start(Context context) {
		try {
			context.startService(new Intent().setClassName(context, "com.fentalix.screensaver.view.saver.core.ALiveService"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
