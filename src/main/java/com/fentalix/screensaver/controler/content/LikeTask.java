/*
 * Sends one like for a resource to the server on a worker thread and announces the outcome as an
 * app-wide broadcast. run builds a GET request from the server base, the resource ID and the
 * device's ANDROID_ID, treats only HTTP 200 as success and counts any exception as failure.
 * Success raises the in-memory like count and sends "screen_alike_end"; failure sends
 * "screen_alike_err"; both carry the manager's current autoMode as "isauto".
 */
package com.fentalix.screensaver.controler.content;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.HttpURLConnection;
import java.net.URL;

final class LikeTask implements Runnable {
	
	private ScreenSaverManager manager;
	private final Activity activity;
	private final CommonResource resource;
	
	LikeTask(ScreenSaverManager manager, Activity activity, CommonResource resource) {
		this.manager = manager;
		this.activity = activity;
		this.resource = resource;
	}
	
	public final void run() {
		boolean liked;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) activity.getWindow().getContext().getSystemService("phone");
			String resourceId = resource.getResourceId();
			String imeiParam = "&imei=" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			String url = BackgroundListListener.server(activity) + "/likeCountLock.html?id=" + resourceId + imeiParam;
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("GET");
			connection.setReadTimeout(5000);
			// getResponseCode is what sends the request and waits for the reply; a 201 or 304 also
			// counts as failure.
			liked = connection.getResponseCode() == 200;
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			liked = false;
		}
		if (liked) {
			resource.setLike(resource.getLike() + 1);
			Intent intent = new Intent();
			intent.setAction("screen_alike_end");
			intent.putExtra("isauto", manager.autoMode);
			manager.appContext.sendBroadcast(intent);
		} else {
			Intent intent = new Intent();
			intent.setAction("screen_alike_err");
			intent.putExtra("isauto", manager.autoMode);
			manager.appContext.sendBroadcast(intent);
		}
	}
	
}
