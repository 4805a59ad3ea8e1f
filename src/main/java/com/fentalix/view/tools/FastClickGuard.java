package com.fentalix.view.tools;

import android.os.SystemClock;

/**
 * 防止连点：距上一次有效点击不到半秒的点击不算
 */
public final class FastClickGuard {

	private static final long INTERVAL = 500;
	private static long lastClickTime = -INTERVAL;

	private FastClickGuard() {
	}

	public static synchronized boolean isFastClick() {
		long time = SystemClock.elapsedRealtime();
		if (time >= lastClickTime && time - lastClickTime < INTERVAL) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
