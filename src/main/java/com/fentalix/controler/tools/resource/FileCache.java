package com.fentalix.controler.tools.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 一个分类（文件夹）下的文件读取；帧图片为 名称/序号.png 或 .jpg，文件不存在时返回 null
 */
public class FileCache {

	private final String category;

	public FileCache(String category) {
		this.category = category;
	}

	public File cacheFile(String name, String category) {
		File file = new File(this.category, name);
		return file.isFile() ? file : null;
	}

	public InputStream openFile(String name, String category) {
		File file = cacheFile(name, category);
		try {
			return file == null ? null : new FileInputStream(file);
		} catch (Exception e) {
			return null;
		}
	}

	public InputStream openFileAt(String name, int index, String category) {
		InputStream is = openFile(name + "/" + index + ".png", category);
		return is != null ? is : openFile(name + "/" + index + ".jpg", category);
	}

	public static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
