package com.fentalix.entrance.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fentalix.controler.tools.entry.ads.MyEntryAd;

/**
 * 广告图片下载完成后填入详细展示的图标与两张截图
 */
final class AppAdReceiver extends BroadcastReceiver {

	private final AppAdActivityView view;

	AppAdReceiver(AppAdActivityView view) {
		this.view = view;
	}

	static void setImage(ImageView imageView, Bitmap image) {
		if (imageView != null && image != null) {
			imageView.setImageBitmap(image);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		MyEntryAd ad = MyEntryAd.getInstance(context);
		setImage(view.appIcon, ad.getImage(0));
		setImage(view.appImageOne, ad.getImage(1));
		setImage(view.appImageTwo, ad.getImage(2));
	}
}
