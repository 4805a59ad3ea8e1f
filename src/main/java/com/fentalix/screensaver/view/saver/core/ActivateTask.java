/*
 * Runnable that shows the activity's overlay when run, and does nothing while the activity holds
 * no overlay.
 */
package com.fentalix.screensaver.view.saver.core;

final class ActivateTask implements Runnable {

	private GlobalScreenActivity activity;

	ActivateTask(GlobalScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.overlay != null) {
			activity.overlay.show();
		}
	}
}
