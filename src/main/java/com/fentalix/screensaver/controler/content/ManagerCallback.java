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
		intent.putExtra("value", (new StringBuilder()).append(progress).toString());
		intent.putExtra("isauto", manager.autoMode);
		manager.appContext.sendBroadcast(intent);
	}
	
	@Override
	public final void onHasUpdate(String flag, String name) {
		Intent intent = new Intent();
		intent.setAction("screen_has_update");
		if (flag != null)
			intent.putExtra("id", flag);
		if (name != null)
			intent.putExtra("value", name);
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
