package com.fentalix.controler.tools.resource;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态：是否连接，及连接的类型（ConnectivityManager.TYPE_*，1 为wifi，无连接时 -1）
 */
public final class NetworkUtil {

	private static NetworkInfo activeInfo(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	public static int getNetworkType(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected() ? info.getType() : -1;
	}
}
