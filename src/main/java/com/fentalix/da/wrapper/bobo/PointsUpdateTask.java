/*
 * Applies a point total for SubDaPlatform's own point callbacks: run passes it to updateRemaining,
 * logs it, then sets HAVE_GOT, all on the thread of the Handler it was posted to.
 */
package com.fentalix.da.wrapper.bobo;

import com.fentalix.da.wrapper.GettingStatus;
import com.fentalix.weather.util.DaLogger;

final class PointsUpdateTask implements Runnable {

	private final int points;

	private SubDaPlatform platform;

	PointsUpdateTask(SubDaPlatform platform, int points) {
		this.platform = platform;
		this.points = points;
	}

	@Override
	public final void run() {
		this.platform.updateRemaining(points);
		DaLogger.info(this, "获取bobo point成功：" + this.points);
		this.platform.setStatus(GettingStatus.HAVE_GOT); // 设置为"已有余额"
	}
	
}
