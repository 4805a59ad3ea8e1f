package com.fentalix.view.tools.anim.animation;

import com.fentalix.view.tools.anim.AnimScreen;
import com.fentalix.view.tools.anim.modules.ModuleState;
import com.fentalix.weather.weatherIf.IfHelper;

import org.xmlpull.v1.XmlPullParser;

/**
 * 属性随重力感应变化：<acc_anim tag according="x|y" target multiple? min? max?/>，
 * 值为起始值加上读数乘以multiple
 */
public class AccAnim {
	private boolean horizontal;
	private String target;
	private float multiple;
	private int min;
	private int max;

	private boolean running;
	private int start;

	public AccAnim(XmlPullParser parser, AnimScreen screen) {
		horizontal = "x".equals(IfHelper.getString(parser, "according", false, "x"));
		target = IfHelper.getString(parser, "target", true, null);
		multiple = IfHelper.getFloat(parser, "multiple", false, 1f);
		min = IfHelper.getInt(parser, "min", false, Integer.MIN_VALUE);
		max = IfHelper.getInt(parser, "max", false, Integer.MAX_VALUE);
	}

	public void start(ModuleState state, int x, int y) {
		start = state.get(target);
		running = true;
	}

	public void apply(float x, float y, ModuleState state) {
		if (!running) {
			return;
		}
		int value = start + Math.round((horizontal ? x : y) * multiple);
		state.set(target, Math.max(min, Math.min(max, value)));
	}
}
