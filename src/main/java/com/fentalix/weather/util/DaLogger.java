package com.fentalix.weather.util;

import android.util.Log;

/**
 * 广告和积分的日志
 */
public class DaLogger {

	private static String tag(Object tag) {
		String name = tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
		return name.length() == 0 ? "DaLogger" : name;
	}

	public static void log(Object tag, String msg) {
		Log.d(tag(tag), msg);
	}

	public static void info(Object tag, String msg) {
		Log.i(tag(tag), msg);
	}

	public static void error(Object tag, String msg) {
		Log.e(tag(tag), msg);
	}
}
