/*
 * Routes each click to LSClassActivity.showTypePopup, passing the clicked view along unchanged.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;

/**
 * 分类页面点击监听
 *
 */
final class LSClassClickListener implements View.OnClickListener {

	private LSClassActivity activity;

	LSClassClickListener(LSClassActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.showTypePopup(v);
	}
}
