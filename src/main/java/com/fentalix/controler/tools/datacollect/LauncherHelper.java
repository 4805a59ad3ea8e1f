package com.fentalix.controler.tools.datacollect;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

/**
 * 桌面(HOME)应用：列出桌面，打开默认桌面的应用详情(清除默认值)，弹出HOME的选择框(设默认桌面)
 */
public class LauncherHelper {

	static Intent homeIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
	}

	/** 所有桌面的ResolveInfo */
	public static List getLaunchers(Context context) {
		return context.getPackageManager().queryIntentActivities(homeIntent(), 0);
	}

	/** MIUI的版本名(如V5)，其他系统为"" */
	public static String getMiuiVersion() {
		try {
			return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class)
					.invoke(null, "ro.miui.ui.version.name");
		} catch (Exception e) {
			return "";
		}
	}

	public static void clearDefaultLauncher(Context context) {
		String pkg = HomeAppUtil.getDefaultHome(context).activityInfo.packageName;
		context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", pkg, null))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** 没有默认桌面时，系统弹出选择框，用户在那里选屏蔽HOME并勾选默认 */
	public static void setDefaultLauncher(Context context) {
		context.startActivity(homeIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
