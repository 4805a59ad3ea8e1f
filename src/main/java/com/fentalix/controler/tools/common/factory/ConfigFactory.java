package com.fentalix.controler.tools.common.factory;

import android.content.Context;

import com.fentalix.controler.tools.common.config.AppConfig;

/**
 * 提供进程内共用的应用配置
 */
public class ConfigFactory {
	private static AppConfig config;

	public static synchronized AppConfig getConfig(Context context) {
		if (config == null) {
			config = new AppConfig();
		}
		return config;
	}
}
