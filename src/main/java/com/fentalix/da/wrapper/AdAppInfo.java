package com.fentalix.da.wrapper;

import android.content.Context;

/**
 * 广告平台给这个应用的标识
 */
public class AdAppInfo {
	public static String appId = "";
	public static String pid = "";
	public static String marketId = "";

	public static void initAdInfo(Context context, String adId, String pid) {
		AdAppInfo.appId = adId;
		AdAppInfo.pid = pid;
		// 平台的渠道号就是应用所在的市场
		AdAppInfo.marketId = pid;
	}
}
