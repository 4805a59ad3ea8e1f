package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 锁屏资源在本地的目录与文件路径
 * <p>资源目录 resources/&lt;id&gt;/ 下有 &lt;id&gt;.zip（锁屏内容）、description.xml 与预览图；
 * screen 为正在使用的锁屏内容，preview 为预览的锁屏内容，两者的 bg/ 下为背景图
 */
public final class PathUtils {

	private static String getRoot(Context context) {
		return context.getFilesDir().getPath() + "/screensaver/";
	}

	/**
	 * 建立资源目录
	 */
	public static void initDirectories(Context context) {
		new File(getLocalResourceDir(context)).mkdirs();
		new File(getScreenDir(context) + "/bg").mkdirs();
		new File(getBaseDir(context) + "/bg").mkdirs();
		new File(getSmallBgDir(context)).mkdirs();
		new File(getBigBgDir(context)).mkdirs();
	}

	/**
	 * 尚未使用过锁屏时，把内置锁屏 classic 装入 screen 目录
	 */
	public static void initFiles(Context context) {
		if (new File(getScreenDir(context), "modules.xml").exists()) {
			return;
		}
		String dir = getLocalResourceDir(context) + "classic/";
		try {
			ZipExtractor.unzip(context, dir, "assets/classic.zip");
			ZipInstaller.install(context, dir + "live.zip", getScreenDir(context), getScreenDir(context) + "/classic", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getLocalResourceDir(Context context) {
		return getRoot(context) + "resources/";
	}

	private static String getResourceDir(CommonResource resource, Context context) {
		return getLocalResourceDir(context) + resource.getResourceId() + "/";
	}

	public static String getResourcePath(CommonResource resource, Context context) {
		return getResourceDir(resource, context) + resource.getResourceId() + ".zip";
	}

	public static String getResourceZipPath(CommonResource resource, Context context) {
		return getResourcePath(resource, context);
	}

	public static String getDescriptionPath(CommonResource resource, Context context) {
		return getResourceDir(resource, context) + "description.xml";
	}

	public static String getPrePath(CommonResource resource, Context context) {
		return getResourceDir(resource, context) + "big.jpg";
	}

	public static String getBigPreviewPath(CommonResource resource, Context context) {
		return getPrePath(resource, context);
	}

	public static String getPicturePath(CommonResource resource, Context context) {
		return getResourceDir(resource, context) + "small.jpg";
	}

	public static String getSmallPreviewPath(CommonResource resource, Context context) {
		return getPicturePath(resource, context);
	}

	/** 正在使用的锁屏内容 */
	public static String getScreenDir(Context context) {
		return getRoot(context) + "screen";
	}

	public static String getSaverPath(Context context) {
		return getScreenDir(context);
	}

	/** 预览的锁屏内容 */
	public static String getBaseDir(Context context) {
		return getRoot(context) + "preview";
	}

	public static String getSystemScreenDir(Context context) {
		return getBaseDir(context);
	}

	public static String getPreviewPath(Context context) {
		return getBaseDir(context);
	}

	public static String getSmallBgDir(Context context) {
		return getRoot(context) + "bg/small";
	}

	public static String getBigBgDir(Context context) {
		return getRoot(context) + "bg/big";
	}

	public static String getBgSmallPicturePath(BgResource resource, Context context) {
		return getSmallBgDir(context) + "/" + resource.getName() + ".jpg";
	}

	public static String getSmallBgPath(BgResource resource, Context context) {
		return getBgSmallPicturePath(resource, context);
	}

	public static String getBgBigPicturePath(BgResource resource, Context context) {
		return getBigBgDir(context) + "/" + resource.getName() + ".jpg";
	}

	public static String getBigBgPath(BgResource resource, Context context) {
		return getBgBigPicturePath(resource, context);
	}

	/** 用户裁剪的背景图所在目录 */
	public static String getCropDir(Context context) {
		return getRoot(context) + "crop";
	}

	/** 用户裁剪的背景图 */
	public static String getCropBgPath(Context context) {
		return getCropDir(context) + "/bg.jpg";
	}

	/** 同系列应用共用的标记目录 */
	public static String getPackageRoot() {
		return Environment.getExternalStorageDirectory().getPath() + "/.fentalix/";
	}
}
