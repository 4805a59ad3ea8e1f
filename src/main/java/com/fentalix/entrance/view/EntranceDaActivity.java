package com.fentalix.entrance.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.fentalix.controler.tools.entry.ads.MyEntryAd;
import com.fentalix.tool.ResourceUtil;

/**
 * 自有广告页：广告资料到达后显示详细（activity）或简介（dialog）形式，下载按钮下载并安装
 */
public class EntranceDaActivity extends Activity {

	boolean adVisible;
	LinearLayout adContainer;
	AdView adView;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showAd();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adContainer = new LinearLayout(this);
		setContentView(adContainer);
		registerReceiver(receiver, new IntentFilter(MyEntryAd.BROADCAST_ACTION));
		showAd();
	}

	private void showAd() {
		MyEntryAd ad = MyEntryAd.getInstance(this);
		if (adView != null || ad.getAdInfo() == null) {
			return;
		}
		adView = "activity".equals(ad.getShowType()) ? new AppAdActivityView(this) : new AppAdDialogView(this);
		adContainer.addView(adView.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		adView.getView().findViewById(ResourceUtil.getId(this, "ad_app_down")).setOnClickListener(new DownloadClickListener(this));
		adVisible = true;
		ad.loadImages();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		if (adView != null) {
			adView.release();
		}
		super.onDestroy();
	}
}
