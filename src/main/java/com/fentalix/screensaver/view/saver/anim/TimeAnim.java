package com.fentalix.screensaver.view.saver.anim;

import com.fentalix.screensaver.view.saver.element.ViewParams;

/**
 * 随时间把元素的一项(change_target)改到target_value：method 0每次滴答(10ms)改multiple，1立即到位；
 * 到达后按repeat_times(默认1，不大于0为一直)重复，repeat_method 0从头再来，1往回
 */
public class TimeAnim {
	public static final int X = 0;
	public static final int Y = 1;
	public static final int WIDTH = 2;
	public static final int HEIGHT = 3;
	public static final int ALPHA = 4;
	public static final int FRAME = 5;

	private final int changeTarget;
	private final int targetValue;
	private final float multiple;
	private final int method;
	private int repeatTimes = 1;
	private int repeatMethod;

	private float value;
	private int from;
	private int to;
	private int runsLeft;
	private boolean running;

	public TimeAnim(int changeTarget, int targetValue, float multiple, int method) {
		this.changeTarget = changeTarget;
		this.targetValue = targetValue;
		this.multiple = multiple;
		this.method = method;
	}

	public void setRepeatTimes(int repeatTimes) {
		this.repeatTimes = repeatTimes;
	}

	public void setRepeatMethod(int repeatMethod) {
		this.repeatMethod = repeatMethod;
	}

	public int getChangeTarget() {
		return changeTarget;
	}

	public boolean isRunning() {
		return running;
	}

	public void start(ViewParams params) {
		from = params.get(changeTarget);
		to = targetValue;
		value = from;
		runsLeft = repeatTimes;
		running = true;
	}

	public void stop() {
		running = false;
	}

	/** 推进一步并写回params；没有在运行时返回false */
	public boolean tick(ViewParams params) {
		if (!running) {
			return false;
		}
		if (method == 1 || multiple <= 0) {
			value = to;
		} else {
			value = to > from ? Math.min(value + multiple, to) : Math.max(value - multiple, to);
		}
		params.set(changeTarget, Math.round(value));
		if (value == to) {
			if (--runsLeft == 0) {
				running = false;
			} else if (repeatMethod == 1) {
				to = from;
				from = Math.round(value);
			} else {
				value = from;
			}
		}
		return true;
	}
}
