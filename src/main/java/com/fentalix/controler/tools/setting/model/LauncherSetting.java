package com.fentalix.controler.tools.setting.model;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 桌面设置项：position是选中的桌面在LauncherStore里的位置(settingPosition)
 */
public class LauncherSetting extends Setting {
	public String position;

	public LauncherSetting(Context context, AttributeSet attrs) {
		super(context, attrs);
		position = read(context, attrs, "settingPosition");
	}

	public String getPosition() {
		return position;
	}
}
