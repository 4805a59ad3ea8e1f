package com.fentalix.screensaver.view.content.mode;

import android.content.Context;

/**
 * 消化引擎的使用模式，保存在ad_use_right的use_mode中，默认0
 */
public class ScreenUseMode {

	public static int getMode(Context context) {
		return context.getSharedPreferences("ad_use_right", 0).getInt("use_mode", 0);
	}
}
