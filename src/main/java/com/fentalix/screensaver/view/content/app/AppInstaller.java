package com.fentalix.screensaver.view.content.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fentalix.screensaver.controler.parser.PackageUtils;

import java.io.File;

/**
 * 安装包：是否已安装、本地安装包是否可用、打开安装
 */
public final class AppInstaller {

	public static boolean isInstalled(Context context, String pkg) {
		return PackageUtils.isPackageInstalled(context, pkg);
	}

	public static boolean isApkValid(Context context, String path) {
		return new File(path).isFile() && context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
	}

	public static void install(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
