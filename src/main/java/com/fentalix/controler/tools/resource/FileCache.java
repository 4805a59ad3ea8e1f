package com.fentalix.controler.tools.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 一个分类（主题文件夹）中的文件：按名字打开，帧图片为 名字/帧号.png，不存在时返回null
 */
public class FileCache {
	private File folder;

	public FileCache(String category) {
		folder = new File(category);
	}

	public InputStream openFile(String name, String category) {
		try {
			File file = cacheFile(name, category);
			return file == null ? null : new FileInputStream(file);
		} catch (Exception e) {
			return null;
		}
	}

	public InputStream openFileAt(String name, int index, String category) {
		return openFile(name + "/" + index + ".png", category);
	}

	public File cacheFile(String name, String category) {
		File file = new File(folder, name);
		return file.isFile() ? file : null;
	}
}
