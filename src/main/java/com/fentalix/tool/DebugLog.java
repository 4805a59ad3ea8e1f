package com.fentalix.tool;

import android.util.Log;

/**
 * 调试日志
 */
public class DebugLog {

	public static void log(Object tag, String msg) {
		String name = tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
		Log.d(name.length() == 0 ? "ScreenSaver" : name, msg);
	}
}
