package com.fentalix.controler.tools.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 从文件路径读取图片，读不到时返回null
 */
public class BitmapLoader {
	public static Bitmap load(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
