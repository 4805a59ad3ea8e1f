package com.fentalix.screensaver.view.content.config;

import android.content.Context;

import com.fentalix.da.wrapper.AdSwitcher;
import com.fentalix.da.wrapper.TaskInfo;

/**
 * 每一份积分的价格，取自广告开关，和DaEngine扣点时算的一样（倍数×每份的价格）
 */
public final class PointConfig {

	private static String point = "1";

	private PointConfig() {
	}

	public static void load(Context context) {
		point = String.valueOf(AdSwitcher.getInstance(context).getSpendPoints(new TaskInfo()));
	}

	public static String getPoint() {
		return point;
	}
}
