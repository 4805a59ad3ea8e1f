package com.tendcloud.tenddata;

import android.app.Activity;

/**
 * Stand-in for the TalkingData analytics SDK, which can't be had here: the calls the app makes,
 * kept in this process (page starts counted, the current page remembered), nothing sent anywhere.
 */
public class TCAgent {

	private static String currentPage;

	public static synchronized void onResume(Activity activity) {
		currentPage = activity.getClass().getName();
	}

	public static synchronized void onPause(Activity activity) {
		if (activity.getClass().getName().equals(currentPage)) {
			currentPage = null;
		}
	}
}
