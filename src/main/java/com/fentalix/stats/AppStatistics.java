package com.fentalix.stats;

import android.content.Context;

import com.fentalix.controler.tools.datacollect.DataCollector;

/**
 * 应用统计的入口
 */
public class AppStatistics {

	public static AppStatistics getInstance(Context context) {
		return new AppStatistics();
	}

	/** 记录一次启动 */
	public void init(Context context) {
		DataCollector collector = DataCollector.getInstance(context);
		collector.track("启动");
		collector.flush();
	}
}
