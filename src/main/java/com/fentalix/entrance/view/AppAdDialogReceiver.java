package com.fentalix.entrance.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.fentalix.controler.tools.entry.ads.MyEntryAd;
import com.fentalix.tool.ResourceUtil;

/**
 * 广告图标下载完成后填入简介对话框
 */
final class AppAdDialogReceiver extends BroadcastReceiver {

	private final AppAdDialogView view;

	AppAdDialogReceiver(AppAdDialogView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		AppAdReceiver.setImage((ImageView) view.getView().findViewById(ResourceUtil.getId(context, "ad_app_icon")),
				MyEntryAd.getInstance(context).getImage(0));
	}
}
