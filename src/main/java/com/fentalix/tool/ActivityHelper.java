package com.fentalix.tool;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 让锁屏界面全屏显示在系统锁屏之上
 */
public class ActivityHelper {

	public ActivityHelper(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	}
}
