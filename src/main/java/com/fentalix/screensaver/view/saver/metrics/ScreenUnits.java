package com.fentalix.screensaver.view.saver.metrics;

import android.content.Context;

/**
 * 屏幕的像素宽高；经典主题按设计尺寸480x800绘制，用它们缩放到屏幕
 */
public class ScreenUnits {
	public static final int STANDARD_WIDTH = 480;
	public static final int STANDARD_HEIGHT = 800;

	public static int widthUnit = STANDARD_WIDTH;
	public static int heightUnit = STANDARD_HEIGHT;

	public static int computeWidthUnit(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int computeHeightUnit(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int toScreenX(int x) {
		return x * widthUnit / STANDARD_WIDTH;
	}

	public static int toScreenY(int y) {
		return y * heightUnit / STANDARD_HEIGHT;
	}

	public static int toStandardX(int x) {
		return widthUnit > 0 ? x * STANDARD_WIDTH / widthUnit : x;
	}

	public static int toStandardY(int y) {
		return heightUnit > 0 ? y * STANDARD_HEIGHT / heightUnit : y;
	}
}
