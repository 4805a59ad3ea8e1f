package com.fentalix.controler.tools.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fentalix.screensaver.view.content.welcome.region.DownRegion;

import java.io.InputStream;

/**
 * 解锁的目标区域，带操作号（1短信、2拨号、3相机、其他只解锁）和标记；也负责把图片流解码成Bitmap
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

	/** 宽高为-1时不缩放；流为空或无法解码时返回null */
	public static Bitmap decodeStream(InputStream in, int width, int height) {
		if (in == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		try {
			in.close();
		} catch (Exception e) {
		}
		if (bitmap != null && width > 0 && height > 0) {
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		return bitmap;
	}
}
