package com.fentalix.common;

import android.content.Context;

import java.io.File;

/**
 * 文件工具
 */
public final class FileUtil {

	/**
	 * 删除目录 dir 下以 suffix 结尾的文件
	 */
	public static void deleteFiles(Context context, String dir, String suffix) {
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile() && file.getName().endsWith(suffix)) {
				file.delete();
			}
		}
	}
}
