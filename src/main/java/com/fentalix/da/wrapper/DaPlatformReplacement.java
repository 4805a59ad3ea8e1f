package com.fentalix.da.wrapper;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 没有配置消化平台时的替代平台：不展示任何广告，开关全部关闭
 */
public class DaPlatformReplacement extends AdBase {

	public DaPlatformReplacement(Context context) {
		super(context, "0");
	}

	@Override
	public void load() {
	}

	@Override
	protected void deduct(int points) {
	}

	@Override
	protected void showBanner(Context context, LinearLayout parent) {
	}

	@Override
	protected void showAd(Context context, TaskInfo info) {
	}

	@Override
	protected void onShowPush(Context context) {
	}

	@Override
	protected void onShowMore(Context context) {
	}

	@Override
	protected void onShowPopAd(Context context) {
	}

	@Override
	protected View getQuitAdView(Context context) {
		return null;
	}

	@Override
	int getLimit() {
		return 0;
	}
}
