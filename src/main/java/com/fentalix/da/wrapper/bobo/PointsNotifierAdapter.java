/*
 * Receives point callbacks for a SubDaPlatform. A success posts a PointsGrantTask to the
 * platform's Handler, so the total is applied on that Handler's thread, while a failure sets
 * GET_FAILED and logs at once on the calling thread.
 */
package com.fentalix.da.wrapper.bobo;

import com.fentalix.UpdatePointsNotifier;
import com.fentalix.da.wrapper.GettingStatus;
import com.fentalix.weather.util.DaLogger;

final class PointsNotifierAdapter implements UpdatePointsNotifier {

	final SubDaPlatform platform;

	PointsNotifierAdapter(SubDaPlatform platform) {
		this.platform = platform;
	}

	@Override
	public final void getUpdatePoints(String currencyName, int pointTotal) {

		this.platform.handler.post(new PointsGrantTask(this, pointTotal));
	}

	@Override
	public final void getUpdatePointsFailed(String error) {
		this.platform.setStatus(GettingStatus.GET_FAILED); // 失败则尝试重新获取
		DaLogger.error(this, "获取bobo point失败，请检查网络或者软件串号");
	}

}
