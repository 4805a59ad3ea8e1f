/*
 * Applies a granted point total on the Handler's thread: it passes the total to the platform's
 * updateRemaining, logs it, then sets HAVE_GOT, reaching the platform through the
 * PointsNotifierAdapter.
 */
package com.fentalix.da.wrapper.bobo;

import com.fentalix.da.wrapper.GettingStatus;
import com.fentalix.weather.util.DaLogger;

final class PointsGrantTask implements Runnable {

	private final int points;

	private PointsNotifierAdapter owner;

	PointsGrantTask(PointsNotifierAdapter owner, int points) {
		this.owner = owner;
		this.points = points;
	}

	@Override
	public final void run() {
		owner.platform.updateRemaining(points);
		DaLogger.info(this, "获取bobo point成功：" + this.points);
		owner.platform.setStatus(GettingStatus.HAVE_GOT); // 设置为"已有余额"
	}

}
