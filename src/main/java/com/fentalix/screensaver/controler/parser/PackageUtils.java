/*
 * Answers two package questions through PackageManager: whether a package name is installed, and
 * whether a bundled archive is newer than the installed copy. Both scan the full installed-package
 * list with exact name matches.
 */
package com.fentalix.screensaver.controler.parser;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public final class PackageUtils {

	public static boolean isPackageInstalled(Context context, String pkg) {
		List pkg_lists = context.getApplicationContext().getPackageManager()
				.getInstalledPackages(PackageManager.GET_SERVICES);

		for (Iterator iter = pkg_lists.iterator(); iter.hasNext();) {
			PackageInfo element = (PackageInfo) iter.next();
			if (pkg.equals(element.packageName))
				return true;
		}
		return false;
	}

	/**
	 * 将assets中的apk复制到私有目录，判断其版本是否高于已安装的同名包
	 */
	public static boolean isUpgradeAvailable(Context context, String pkg,
			String fileName) {
		// Copies the asset into the private files directory under the same name, overwriting any
		// earlier copy; a copy failure is only printed, and the check goes on with whatever file
		// is there.
		try {
			InputStream is = context.getClass().getResourceAsStream(
					"/assets/" + fileName);
			FileOutputStream os = context.openFileOutput(fileName,
					Context.MODE_PRIVATE);

			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = is.read(buffer)) != -1) {
				os.write(buffer, 0, count);
			}
			os.flush();
			is.close();
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		String path = context.getFilesDir().getPath();
		PackageInfo pkgFileInfo = context.getPackageManager().getPackageArchiveInfo(
				path + "/" + fileName, PackageManager.GET_ACTIVITIES);

		// Gives true only for an installed package whose versionCode is lower than the archive's,
		// e.g. 10 against 12. Equal versions, a missing package, or an unreadable archive whose
		// null info lands in the catch all give false.
		try {
			// 获取apk版本号
			int version = pkgFileInfo.versionCode;
			// 获取某个包名已安装的版本号
			List pkg_lists = context.getApplicationContext().getPackageManager()
					.getInstalledPackages(PackageManager.GET_SERVICES);
			for (Iterator iter = pkg_lists.iterator(); iter.hasNext();) {
				PackageInfo element = (PackageInfo) iter.next();
				if (pkg.equals(element.packageName)) {
					int local = element.versionCode;
					if (version > local)
						return true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
