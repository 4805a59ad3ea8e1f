/*
 * Content observer that hides the activity's overlay on each change from outside and schedules
 * showRunnable 300 ms later.
 */
package com.fentalix.screensaver.view.saver.core;

import android.database.ContentObserver;
import android.os.Handler;

final class ScreenSettingsObserver extends ContentObserver {
	
	private GlobalScreenActivity activity;

	ScreenSettingsObserver(GlobalScreenActivity activity, Handler handler) {
		// onChange runs on the handler's thread, the main thread, like show.
		super(handler);
		this.activity = activity;
	}

	@Override
	public final void onChange(boolean selfChange) {
		if (!selfChange && activity.overlay != null) {
			activity.overlay.hide();
			// Removing the pending run first restarts the delay, so a burst of changes shows the
			// overlay once, 300 ms after the last one.
			activity.getHandler().removeCallbacks(activity.showRunnable);
			activity.getHandler().postDelayed(activity.showRunnable, 300);
		}
	}
}
