package com.fentalix.view.tools.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.WindowManager;

/**
 * 从资源提供者读取图片、文件和屏幕尺寸的动画引擎，按屏幕尺寸与设计宽高之比缩放坐标
 */
public abstract class ToolResourceProvider extends AnimEngine {
	private Display display;

	public ToolResourceProvider(Context context) {
		super(context);
		display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	public abstract Bitmap getBitmap(String name);

	public abstract Bitmap getBitmap(String name, int pos);

	public abstract int getScreenWidth(Display display);

	public abstract int getScreenHeight(Display display);

	@Override
	public Bitmap loadBitmap(String folder, int frame) {
		return getBitmap(folder, frame);
	}

	@Override
	public int scaleX(int x) {
		return standardWidth > 0 ? x * getScreenWidth(display) / standardWidth : x;
	}

	/** 没有设计高度时按宽度的比例缩放 */
	@Override
	public int scaleY(int y) {
		return standardHeight > 0 ? y * getScreenHeight(display) / standardHeight : scaleX(y);
	}
}
