package com.fentalix.controler.tools.image;

import android.graphics.Bitmap;

import com.fentalix.controler.tools.resource.ImageRegion;

/**
 * 图片文件解码，同 ImageRegion.decodeFile
 */
public class BitmapLoader {

	public static Bitmap decodeFile(String path, int width, int height) {
		return ImageRegion.decodeFile(path, width, height);
	}
}
