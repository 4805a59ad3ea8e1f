package com.fentalix.view.tools.anim.animation;

import android.os.SystemClock;

import com.fentalix.view.tools.anim.modules.ModuleState;
import com.fentalix.weather.weatherIf.IfHelper;

import org.xmlpull.v1.XmlPullParser;

/**
 * 按时间把一个属性从起始值变到目标值：
 * <time_anim tag target="x|y|width|height|alpha|angle|frame" to from? duration?(毫秒) repeat?(-1为一直重复)/>
 */
public class TimeAnim {
	private String target;
	private int to;
	private Integer from;
	private int duration;
	private int repeat;

	private boolean running;
	private int start;
	private long startTime;
	private int count;

	public TimeAnim(XmlPullParser parser) {
		target = IfHelper.getString(parser, "target", true, null);
		to = IfHelper.getInt(parser, "to", true, 0);
		String value = IfHelper.getAttribute(parser, "from", false);
		from = value == null ? null : Integer.valueOf(value);
		duration = IfHelper.getInt(parser, "duration", false, 300);
		repeat = IfHelper.getInt(parser, "repeat", false, 0);
	}

	/** 没有from时从属性的当前值开始 */
	public void start(ModuleState state) {
		start = from != null ? from : state.get(target);
		startTime = SystemClock.uptimeMillis();
		count = 0;
		running = true;
	}

	/** 写入当前时刻的值；到达目标后按repeat从头再来，否则停在目标值 */
	public void apply(ModuleState state) {
		if (!running) {
			return;
		}
		long elapsed = SystemClock.uptimeMillis() - startTime;
		float fraction = duration <= 0 ? 1f : Math.min(1f, (float) elapsed / duration);
		state.set(target, start + Math.round((to - start) * fraction));
		if (fraction >= 1f) {
			if (repeat < 0 || ++count <= repeat) {
				startTime += Math.max(duration, 1);
			} else {
				running = false;
			}
		}
	}

	public void end() {
		running = false;
	}
}
