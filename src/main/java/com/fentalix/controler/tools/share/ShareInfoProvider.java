package com.fentalix.controler.tools.share;

import android.content.Context;
import android.content.pm.PackageManager;

import com.fentalix.tool.ResourceUtil;

/**
 * 关于页面各分享行的文字(字符串资源)，和可分享的安装包(本应用)的版本
 */
public class ShareInfoProvider {
	private final Context context;

	private ShareInfoProvider(Context context) {
		this.context = context;
	}

	public static ShareInfoProvider getInstance(Context context) {
		return new ShareInfoProvider(context.getApplicationContext());
	}

	/** 安装包的 versionCode */
	public String getCurrentVersion() {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}

	public String getMicroChannelText() {
		return ResourceUtil.getString(context, "about_share_micro_channel");
	}

	public String getInstallApkText() {
		return ResourceUtil.getString(context, "about_share_install_apk");
	}

	public String getEvaluateText() {
		return ResourceUtil.getString(context, "about_share_evaluate");
	}

	public String getBluetoothText() {
		return ResourceUtil.getString(context, "about_share_bluetooth");
	}

	public String getAttentionText() {
		return ResourceUtil.getString(context, "about_share_attention");
	}

	public String getMircologText() {
		return ResourceUtil.getString(context, "about_share_mircolog");
	}

	public String getMircologValuesText() {
		return ResourceUtil.getString(context, "about_share_mircolog_values");
	}
}
