package com.tendcloud.tenddata;

import android.app.Activity;

/**
 * Stand-in for the TalkingData analytics SDK, which can't be had here: the page calls the app
 * makes are taken and nothing is recorded or sent anywhere.
 */
public class TCAgent {

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
