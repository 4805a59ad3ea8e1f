package com.fentalix.da.wrapper.activity;

import com.fentalix.screensaver.controler.content.CommonResource;

/**
 * 锁屏目录中装好该资源的内容时，它即为正在使用的锁屏
 */
public final class ScreenSetter {

	public static boolean setScreen(CommonResource resource, String screenDir) {
		return ResourceValidator.validate(resource, screenDir);
	}
}
