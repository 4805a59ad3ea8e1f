/*
 * Turns update-checker events into broadcasts sent through the manager's application context, one
 * action per event. The manager creates it and registers it with UpdateHelper in setAutoMode;
 * every broadcast reads manager.autoMode when it is sent, so receivers see the most recently set
 * mode under "isauto".
 */
package com.fentalix.screensaver.controler.content;

import android.content.Intent;

import com.fentalix.controler.tools.update.UpdateListener;

final class ManagerCallback implements UpdateListener {
	
	private ScreenSaverManager manager;
	
	ManagerCallback(ScreenSaverManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void onNoUpdate() {
		Intent intent = new Intent();
		intent.setAction("screen_no_update");
		intent.putExtra("isauto", manager.autoMode);
		manager.appContext.sendBroadcast(intent);
	}
	
	@Override
	public final void onUpdateProgress(int progress) {
		Intent intent = new Intent();
		intent.setAction("screen_update_progress");
		// Progress is sent as text, so receivers must read "value" as a String: 37 arrives as
		// "37".
		intent.putExtra("value", String.valueOf(progress));
		intent.putExtra("isauto", manager.autoMode);
		manager.appContext.sendBroadcast(intent);
	}
	
	@Override
	public final void onHasUpdate(String info, String url) {
		Intent intent = new Intent();
		intent.setAction("screen_has_update");
		// A null info or URL is simply left out, so receivers must cope with a missing "id" or
		// "value" extra.
		if (info != null)
			intent.putExtra("id", info);
		if (url != null)
			intent.putExtra("value", url);
		intent.putExtra("isauto", manager.autoMode);
		manager.appContext.sendBroadcast(intent);
	}
	
	@Override
	public final void onDownloadEnd() {
		Intent intent = new Intent();
		intent.setAction("screen_download_end");
		intent.putExtra("isauto", manager.autoMode);
		manager.appContext.sendBroadcast(intent);
	}
	
	@Override
	public final void onDownloadError() {
		Intent intent = new Intent();
		intent.setAction("screen_update_download_err");
		intent.putExtra("isauto", manager.autoMode);
		manager.appContext.sendBroadcast(intent);
	}

}
