package com.fentalix.controler.tools.datacollect;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * 桌面应用和默认桌面；没有默认桌面时系统的选择框(包名android)就是默认桌面
 */
public class HomeAppUtil {

	public static List getHomeApps(Context context) {
		return LauncherHelper.getLaunchers(context);
	}

	public static ResolveInfo getDefaultHome(Context context) {
		ResolveInfo home = context.getPackageManager().resolveActivity(LauncherHelper.homeIntent(), PackageManager.MATCH_DEFAULT_ONLY);
		if (home == null) {
			// 一个桌面也解析不到时同样按系统的选择框处理，调用者不判空
			home = new ResolveInfo();
			home.activityInfo = new ActivityInfo();
			home.activityInfo.packageName = "android";
			home.activityInfo.nonLocalizedLabel = "android";
			home.activityInfo.applicationInfo = new ApplicationInfo();
			home.activityInfo.applicationInfo.packageName = "android";
		}
		return home;
	}
}
