/*
 * Handles a tap on the entrance activity's ad download control. It tells MyEntryAd about the click
 * and, when the download state is non-negative, hides the ad and restores the button label.
 */
package com.fentalix.entrance.view;

import android.view.View;
import android.widget.TextView;

import com.fentalix.controler.tools.entry.ads.MyEntryAd;
import com.fentalix.tool.ResourceUtil;

/**
 * 实现了下载广告的点击监听
 */
final class DownloadClickListener implements View.OnClickListener {

	private EntranceDaActivity activity;

	DownloadClickListener(EntranceDaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		MyEntryAd.getInstance(activity).onDownloadClick();
		// A negative state stops here, leaving the ad shown and the download state untouched.
		if (MyEntryAd.getInstance(activity).getDownloadState() < 0) {
			return;
		}
		activity.adVisible = false;
		MyEntryAd.getInstance(activity).resetDownload();
		if (activity.adContainer != null) {
			activity.adContainer.setVisibility(View.GONE);
		}
		((TextView) activity.adView.getView().findViewById(
				ResourceUtil.getId(activity, "ad_app_down")))
				.setText("\u5f00\u59cb\u4e0b\u8f7d>>");

	}
}
