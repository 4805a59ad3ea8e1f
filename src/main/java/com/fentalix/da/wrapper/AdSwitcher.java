package com.fentalix.da.wrapper;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.screensaver.controler.content.ScreenContentLoader;

/**
 * 广告开关：开关数据从服务器获取，已付费的任务按funKey记录在ad_switcher中
 */
public class AdSwitcher {

	private static AdSwitcher instance;

	private final Context context;
	private final SharedPreferences prefs;
	private SwitcherParams params = new SwitcherParams();
	private GettingStatus status = GettingStatus.NEVER_GOT;
	private AdInitCallback callback;

	private AdSwitcher(Context context) {
		this.context = context.getApplicationContext();
		prefs = this.context.getSharedPreferences("ad_switcher", 0);
		if (!prefs.contains("first_time")) {
			prefs.edit().putLong("first_time", System.currentTimeMillis()).commit();
		}
		// 未获取开关数据时每倍消耗1个point
		params.spendPointCount = 1;
	}

	public static synchronized AdSwitcher getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new AdSwitcher(context);
		}
		return instance;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getMetaData(Context context, String key) {
		return DataCollector.readValue(context, key);
	}

	public static String readFile(String path) {
		return DataCollector.readFile(path);
	}

	public static void writeFile(String path, String text, boolean append) {
		DataCollector.writeFile(path, text, append);
	}

	public static int countOccurrences(String text, String sub) {
		return DataCollector.countOf(text, sub);
	}

	public void setCallback(AdInitCallback callback) {
		this.callback = callback;
	}

	private void setSwitches(int value) {
		params.container = value;
		params.showOffers = value;
		params.pushExit = value;
		status = GettingStatus.HAVE_GOT;
	}

	public void disableAll() {
		setSwitches(0);
	}

	public void enableAll() {
		setSwitches(1);
	}

	public void fetchConfig() {
		status = GettingStatus.GETTING;
		new ScreenContentLoader(context, false).requestAdConfig();
	}

	/** 下载线程交回的开关数据，null表示获取失败；在主线程中生效 */
	public void onConfig(final SwitcherParams result) {
		new Handler(context.getMainLooper()).post(new Runnable() {
			public void run() {
				if (result == null) {
					status = GettingStatus.GET_FAILED;
					return;
				}
				params = result;
				status = GettingStatus.HAVE_GOT;
				if (callback != null) {
					callback.refreshPlatforms();
				}
			}
		});
	}

	public GettingStatus getStatus() {
		return status;
	}

	/** ggt开关 */
	public boolean isBannerEnabled() {
		return params.container == 1;
	}

	/** jfq开关 */
	public boolean isOffersEnabled() {
		return params.showOffers == 1;
	}

	public boolean isFeaturePermitted(TaskInfo task) {
		return prefs.getBoolean("permit_" + task.funKey, false);
	}

	public void grantPermission(TaskInfo task) {
		prefs.edit().putBoolean("permit_" + task.funKey, true).commit();
	}

	/** 首次启动后的openTime小时内不扣point */
	public boolean isLimitReached(TaskInfo task) {
		long elapsed = System.currentTimeMillis() - prefs.getLong("first_time", 0);
		return elapsed >= 0 && elapsed < params.openTime * 3600000L;
	}

	/** 任务的倍数乘以每倍消耗的point */
	public int getSpendPoints(TaskInfo task) {
		return task.multiple * params.spendPointCount;
	}

	public void saveState(Bundle bundle) {
		bundle.putInt("switch_container", params.container);
		bundle.putBoolean("switch_blacklist", params.blacklist);
		bundle.putInt("switch_show_offers", params.showOffers);
		bundle.putInt("switch_open_time", params.openTime);
		bundle.putInt("switch_spend_point_count", params.spendPointCount);
		bundle.putInt("switch_push_exit", params.pushExit);
		bundle.putString("switch_status", status.name());
	}

	public void restoreState(Bundle bundle) {
		String saved = bundle.getString("switch_status");
		if (saved == null) {
			return;
		}
		params.container = bundle.getInt("switch_container");
		params.blacklist = bundle.getBoolean("switch_blacklist");
		params.showOffers = bundle.getInt("switch_show_offers");
		params.openTime = bundle.getInt("switch_open_time");
		params.spendPointCount = bundle.getInt("switch_spend_point_count");
		params.pushExit = bundle.getInt("switch_push_exit");
		status = GettingStatus.valueOf(saved);
	}
}
