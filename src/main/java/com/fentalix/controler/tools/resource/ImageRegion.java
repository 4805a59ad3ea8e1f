package com.fentalix.controler.tools.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fentalix.screensaver.view.content.welcome.region.DownRegion;

import java.io.InputStream;

/**
 * 解锁的目标区域，带操作号（1短信、2拨号、3相机、其他只解锁）和标记；
 * 也负责图片解码：宽高为 -1 时不缩放，失败或没有图片时返回 null
 */
public class ImageRegion extends DownRegion {
	private int operation;
	private String tag;

	public ImageRegion(int tx, int ty, int bx, int by, int operation, String tag) {
		super(tx, ty, bx, by);
		this.operation = operation;
		this.tag = tag;
	}

	public int getRegionId() {
		return operation;
	}

	public String getTag() {
		return tag;
	}

	public static Bitmap decodeStream(InputStream is, int width, int height) {
		if (is == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (Exception e) {
		}
		return scale(bitmap, width, height);
	}

	public static Bitmap decodeFile(String path, int width, int height) {
		if (path == null) {
			return null;
		}
		return scale(BitmapFactory.decodeFile(path), width, height);
	}

	private static Bitmap scale(Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
