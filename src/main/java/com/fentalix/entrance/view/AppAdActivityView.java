/*
 * Builds the full-screen detail view for an app-type ad: the constructor inflates the layout,
 * looks up its widgets, fills them from the ad data held by the MyEntryAd singleton and registers
 * a receiver for MyEntryAd.BROADCAST_ACTION. getView hands the inflated root to the host. release
 * must then be called once when the view is discarded, because it frees the image bitmaps and
 * unregisters that receiver, and a second call would make unregisterReceiver throw
 * IllegalArgumentException.
 */
package com.fentalix.entrance.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.entry.ads.MyEntryAd;
import com.fentalix.controler.tools.entry.ads.MyEntryAdInfo;
import com.fentalix.tool.ResourceUtil;

/**
 * 本View是Android包类型广告的详细展示
 */
public final class AppAdActivityView extends AdView {

	/**
	 * Must be an Activity, since the constructor reads the launching intent through a cast; the
	 * receiver is also registered and unregistered on this context.
	 */
	Context context;
	private View rootView;

	ImageView appIcon;

	private TextView appNameText;

	private TextView appTitleText;

	private TextView appVersionText;

	private TextView appSizeText;

	private TextView appInfoText;

	ImageView appImageOne;

	ImageView appImageTwo;

	private ImageView moreButton;

	String adId;

	String adLink;

	String adTag;

	String adExtra;

	private BroadcastReceiver receiver;

	public AppAdActivityView(Context context) {
		String where;
		IntentFilter filter;
		MyEntryAdInfo adInfo;
		this.context = context;
		rootView = View.inflate(this.context, ResourceUtil.getLayoutId(this.context,
				"ad_activity"), null);

		appIcon = (ImageView) rootView.findViewById(ResourceUtil.getId(
				this.context, "ad_app_icon"));
		appNameText = (TextView) rootView.findViewById(ResourceUtil.getId(
				this.context, "ad_app_name"));
		appTitleText = (TextView) rootView.findViewById(ResourceUtil.getId(
				this.context, "ad_app_title"));
		appVersionText = (TextView) rootView.findViewById(ResourceUtil.getId(
				this.context, "ad_app_version"));
		appSizeText = (TextView) rootView.findViewById(ResourceUtil.getId(
				this.context, "ad_app_size"));
		appInfoText = (TextView) rootView.findViewById(ResourceUtil.getId(
				this.context, "ad_app_info"));
		appImageOne = (ImageView) rootView.findViewById(ResourceUtil.getId(
				this.context, "ad_app_image01"));
		appImageTwo = (ImageView) rootView.findViewById(ResourceUtil.getId(
				this.context, "ad_app_image02"));
		moreButton = (ImageView) rootView.findViewById(ResourceUtil.getId(
				this.context, "ad_dialog_more"));
		where = ((Activity) this.context).getIntent().getStringExtra("where");
		// The more button shows unless the launching intent carries "where" equal to
		// "app_recommend"; a missing extra counts like any other value and keeps it visible.
		if ((where == null) || !where.equals("app_recommend")) {
			moreButton.setVisibility(View.VISIBLE);
		} else {
			moreButton.setVisibility(View.GONE);
		}
		moreButton.setOnClickListener(new MoreClickListener(this));

		rootView.findViewById(ResourceUtil.getId(this.context, "ad_app_down"));
		LinearLayout appLayout = (LinearLayout) rootView
				.findViewById(ResourceUtil.getId(this.context, "ad_app_layout"));

		// Fixes the ad area at two fifths of the screen height, e.g. 1920 px gives (1920 << 1) / 5
		// = 3840 / 5 = 768 px.
		DisplayMetrics metric = context.getResources().getDisplayMetrics();
		int height = metric.heightPixels;
		appLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, (height << 1) / 5));

		filter = new IntentFilter(MyEntryAd.BROADCAST_ACTION);
		receiver = new AppAdReceiver(this);
		this.context.registerReceiver(receiver, filter);

		adInfo = MyEntryAd.getInstance(this.context).getAdInfo();

		this.appNameText.setText(adInfo.getName());
		this.appVersionText.setText(adInfo.getVersion());
		this.appSizeText.setText(adInfo.getSize());

		String title = adInfo.getTitle();
		// A null or empty title falls back to a fixed default text so the title line is never
		// blank.
		if (title == null || title.equals("")) {
			title = "小编推荐";
		}
		this.appTitleText.setText(title);
		this.appInfoText.setText(adInfo.getInfo());
		// The ad id and the values at indexes 0, 2 and 3 are copied once here, so later changes in
		// MyEntryAd do not reach these fields.
		adId = MyEntryAd.getInstance(this.context).getAdId();
		adLink = MyEntryAd.getInstance(this.context).getAdValue(0);
		adTag = MyEntryAd.getInstance(this.context).getAdValue(2);
		adExtra = MyEntryAd.getInstance(this.context).getAdValue(3);
	}

	/**
	 * Frees the bitmap behind an image view. Only a BitmapDrawable has a bitmap to recycle; any
	 * other drawable type lands in the ClassCastException branch and is just logged. Either way
	 * the view's image is cleared afterwards so it is not asked to draw a recycled bitmap, while a
	 * view with no drawable is left untouched.
	 */
	private void recycleImage(ImageView imageView) {
		Drawable drawable = imageView.getDrawable();
		if (drawable != null) {
			try {
				BitmapDrawable temp = (BitmapDrawable) drawable;
				Bitmap bitmap = temp.getBitmap();
				if (bitmap != null) {
					bitmap.recycle();
				}
			} catch (ClassCastException e) {
				Log.i("music", "转化异常！！");
			}
			imageView.setImageBitmap(null);
		}
	}

	@Override
	public final View getView() {
		return rootView;
	}

	@Override
	public final void release() {

		recycleImage(appIcon);
		recycleImage(appImageOne);
		recycleImage(appImageTwo);

		context.unregisterReceiver(receiver);

	}

}
