/*
 * Runnable that, every 500 ms, reflectively invokes the activity's stored method on its target and
 * sends its stored broadcast when both are set.
 */
package com.fentalix.screensaver.view.saver.core;

final class RepeatTask implements Runnable {

	private GlobalScreenActivity activity;
	
	RepeatTask(GlobalScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			if (activity.invokeMethod != null && activity.broadcastIntent != null) {
				activity.invokeMethod.invoke(activity.invokeTarget);
				activity.sendBroadcast(activity.broadcastIntent);
			}

			// The repost happens even while the fields are null, so polling goes on; an exception
			// from invoke or sendBroadcast skips it and ends the loop.
			activity.getHandler().postDelayed(activity.repeatRunnable, 500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
