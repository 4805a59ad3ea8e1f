package com.fentalix.controler.tools.entry.match;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EntryMatcherSearch extends DefaultEntryMatcher {

	private static Set browserList = new HashSet();

	static {
		browserList.add("com.UCMobile");
		browserList.add("com.tencent.mtt");
		browserList.add("com.baidu.browser.apps");
		browserList.add("com.dolphin.browser.xf");
		browserList.add("com.oupeng.browser");
		browserList.add("com.mx.browser");
		browserList.add("org.mozilla.firefox");
		browserList.add("sogou.mobile.explorer");
		browserList.add("com.ijinshan.browser");
	}

	public EntryMatcherSearch(Context context) {
		super(context);
	}

	private List getAllBrowserInfo() {
		PackageManager packageManager = mContext.getPackageManager();

		// 创建一个查看动作的Intent
		Intent intent = new Intent(Intent.ACTION_VIEW);

		// 为该Intent设置加载的数据范围
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		// 设置数据地址
		Uri uri = Uri.parse("http://");
		intent.setData(uri);

		return packageManager.queryIntentActivities(intent, 0);
	}

	private Intent getBrowserIntent() {

		Intent intent = getOptimalBrowser();

		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
		}

		return intent;
	}

	private Intent getDefaultBrowser() {

		PackageManager pm = mContext.getPackageManager();

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		Uri uri = Uri.parse("http://");
		intent.setData(uri);

		ResolveInfo info = pm.resolveActivity(intent, 0);
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		return intent;
	}

	private Intent getOptimalBrowser() {
		List<ResolveInfo> list = getAllBrowserInfo();
		for (ResolveInfo info : list) {
			ActivityInfo activity = info.activityInfo;
			if (browserList.contains(activity.packageName)) {
				return new Intent(Intent.ACTION_VIEW).setClassName(activity.packageName, activity.name);
			}

		}
		return null;
	}

	@Override
	public void toDo(Context context, Entry entry) {
		if (entry.getIntent().getStringExtra("ad_id") != null) {
			new EntryMatcherMyAds(mContext).goTo(context, entry);
		} else {

			String searchKey = null;
			if (!(entry.getText() == null || "".equals(entry.getText().trim()))) {
				searchKey = entry.getText();
			}
			if (entry.getIntent().getStringExtra("search_key") != null) {
				searchKey = entry.getIntent().getStringExtra("search_key");
			}
			if (searchKey != null) {

				Uri originUri = entry.getIntent().getData();
				if (originUri != null) {
					String uriString = originUri.toString();

					if (!uriString.trim().equals("")) {

						String realUri = Uri.decode(uriString).replace("{search_key}", Uri.encode(searchKey));

						Intent intent = getBrowserIntent();
						intent.setData(Uri.parse(realUri)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				}

			}

		}
	}

}
