package com.fentalix.controler.tools.common.config;

/**
 * 应用配置：未接来电角标图标的路径，未设置时为null
 */
public class AppConfig {
	private String badgeIcon;

	public String getBadgeIcon() {
		return badgeIcon;
	}
}
