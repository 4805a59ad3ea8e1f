package com.fentalix.screensaver.view.content.app;

import android.content.Context;

import com.fentalix.screensaver.controler.content.ScreenSaverManager;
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

	/** path在私有目录files/下，和插件、更新一样经InstallFileProvider交给安装程序 */
	public static void install(Context context, String path) {
		ScreenSaverManager.getInstance(context).installApk(path.substring(context.getFilesDir().getPath().length() + 1));
	}
}
