package com.fentalix.da.wrapper.activity;

import com.fentalix.screensaver.controler.content.CommonResource;

import java.io.File;

/**
 * 检查锁屏目录中装好的是否为该资源的内容
 */
public final class ResourceValidator {

	public static boolean validate(CommonResource resource, String dir) {
		return new File(dir, resource.getResourceId()).isDirectory() && new File(dir, "modules.xml").isFile();
	}
}
