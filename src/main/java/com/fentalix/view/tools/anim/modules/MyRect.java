package com.fentalix.view.tools.anim.modules;

import android.graphics.RectF;

/**
 * 整数坐标的矩形。set和offset同时更新RectF的浮点坐标，Canvas按后者绘制
 */
public class MyRect extends RectF {
	public int left;
	public int top;
	public int right;
	public int bottom;

	public void set(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		super.set(left, top, right, bottom);
	}

	public void offset(int dx, float dy) {
		set(left + dx, (int) (top + dy), right + dx, (int) (bottom + dy));
	}

	public float superLeft() {
		return super.left;
	}
}
