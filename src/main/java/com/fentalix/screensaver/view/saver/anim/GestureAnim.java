package com.fentalix.screensaver.view.saver.anim;

import com.fentalix.screensaver.view.saver.element.ViewParams;

/**
 * 跟随手指改变元素的一项：according 0按手指x、1按y；method 0从按下处起的位移乘multiple，1手指位置乘multiple；
 * 结果限制在min和max之间
 */
public class GestureAnim {
	private final int according;
	private final int changeTarget;
	private final int method;
	private final float multiple;
	private int max = Integer.MAX_VALUE;
	private int min = Integer.MIN_VALUE;

	private int base;
	private int startFinger;

	public GestureAnim(int according, int changeTarget, int method, float multiple) {
		this.according = according;
		this.changeTarget = changeTarget;
		this.method = method;
		this.multiple = multiple;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getChangeTarget() {
		return changeTarget;
	}

	public void start(ViewParams params, int x, int y) {
		base = params.get(changeTarget);
		startFinger = according == 0 ? x : y;
	}

	public void apply(ViewParams params, int x, int y) {
		int finger = according == 0 ? x : y;
		int v = method == 1 ? Math.round(finger * multiple) : base + Math.round((finger - startFinger) * multiple);
		params.set(changeTarget, Math.max(min, Math.min(max, v)));
	}
}
