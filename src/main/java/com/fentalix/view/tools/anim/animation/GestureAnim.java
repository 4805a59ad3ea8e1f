package com.fentalix.view.tools.anim.animation;

import com.fentalix.view.tools.anim.AnimScreen;
import com.fentalix.view.tools.anim.modules.ModuleState;
import com.fentalix.weather.weatherIf.IfHelper;

import org.xmlpull.v1.XmlPullParser;

/**
 * 属性跟随手指移动：<gesture_anim tag according="x|y" target multiple? min? max?/>，
 * 手指移动的像素先换算回设计坐标，乘以multiple后加到起始值上
 */
public class GestureAnim {
	private AnimScreen screen;
	private boolean horizontal;
	private String target;
	private float multiple;
	private int min;
	private int max;

	private boolean running;
	private int startX;
	private int startY;
	private int start;

	public GestureAnim(XmlPullParser parser, AnimScreen screen) {
		this.screen = screen;
		horizontal = "x".equals(IfHelper.getString(parser, "according", false, "x"));
		target = IfHelper.getString(parser, "target", true, null);
		multiple = IfHelper.getFloat(parser, "multiple", false, 1f);
		min = IfHelper.getInt(parser, "min", false, Integer.MIN_VALUE);
		max = IfHelper.getInt(parser, "max", false, Integer.MAX_VALUE);
	}

	public void start(ModuleState state, int x, int y) {
		startX = x;
		startY = y;
		start = state.get(target);
		running = true;
	}

	public void apply(int curX, int curY, ModuleState state) {
		if (!running) {
			return;
		}
		float moved = horizontal ? (curX - startX) * 1000f / screen.scaleX(1000)
				: (curY - startY) * 1000f / screen.scaleY(1000);
		int value = start + Math.round(moved * multiple);
		state.set(target, Math.max(min, Math.min(max, value)));
	}

	public void end() {
		running = false;
	}
}
