package com.fentalix.controler.tools.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fentalix.controler.tools.resource.ImageRegion;

/**
 * 从文件路径读取图片，读不到时返回null
 */
public class BitmapLoader {
	public static Bitmap load(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** 同 ImageRegion.decodeFile：宽高为 -1 时不缩放 */
	public static Bitmap decodeFile(String path, int width, int height) {
		return ImageRegion.decodeFile(path, width, height);
	}
}
