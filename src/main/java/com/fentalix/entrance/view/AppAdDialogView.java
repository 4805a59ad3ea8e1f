/*
 * Builds the short dialog version of an app-type ad. The constructor inflates the dialog layout,
 * fills the name, version, size and info text from the MyEntryAd singleton's ad info, and
 * registers a receiver for MyEntryAd.BROADCAST_ACTION. getView returns the inflated root, and
 * release must be called once afterwards to unregister that receiver on the same context.
 */
package com.fentalix.entrance.view;

import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.fentalix.controler.tools.entry.ads.MyEntryAd;
import com.fentalix.controler.tools.entry.ads.MyEntryAdInfo;
import com.fentalix.tool.ResourceUtil;

/**
 * 本对话框展示的是android包类型广告的简介
 */
public final class AppAdDialogView extends AdView {

	private View rootView;

	private TextView nameText;

	private TextView versionText;

	private TextView sizeText;

	private TextView infoText;

	private Context context;

	/**
	 * Registered on the stored context in the constructor; release unregisters this exact
	 * instance.
	 */
	private AppAdDialogReceiver receiver;

	public AppAdDialogView(Context context) {
		this.context = context;
		rootView = View.inflate(this.context, ResourceUtil.getLayoutId(this.context,
				"ad_dialog"), null);

		rootView.findViewById(ResourceUtil.getId(this.context, "ad_app_icon"));
		nameText = (TextView) rootView.findViewById(ResourceUtil.getId(
				this.context, "ad_app_name"));
		versionText = (TextView) rootView.findViewById(ResourceUtil.getId(
				this.context, "ad_app_version"));
		sizeText = (TextView) rootView.findViewById(ResourceUtil.getId(this.context,
				"ad_app_size"));
		infoText = (TextView) rootView.findViewById(ResourceUtil.getId(this.context,
				"ad_app_info"));
		rootView.findViewById(ResourceUtil.getId(this.context, "ad_app_down"));

		IntentFilter filter = new IntentFilter(MyEntryAd.BROADCAST_ACTION);
		receiver = new AppAdDialogReceiver(this);
		this.context.registerReceiver(receiver, filter);

		// The ad info is read once, so the text views keep the values current at construction
		// time.
		MyEntryAdInfo adInfo = MyEntryAd.getInstance(this.context).getAdInfo();

		nameText.setText(adInfo.getName());
		versionText.setText(adInfo.getVersion());
		sizeText.setText(adInfo.getSize());
		infoText.setText(adInfo.getInfo());
		MyEntryAd.getInstance(this.context).getAdValue(0);

	}

	@Override
	public final View getView() {
		return rootView;
	}

	/**
	 * Holds no images; the receiver registered in the constructor is removed.
	 */
	@Override
	public final void release() {
		context.unregisterReceiver(receiver);
	}

}
