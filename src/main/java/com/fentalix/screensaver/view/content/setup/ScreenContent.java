package com.fentalix.screensaver.view.content.setup;

import android.content.Context;

import com.fentalix.screensaver.controler.content.ZipExtractor;

import java.io.File;

/**
 * 准备锁屏内容的文件夹：建立文件夹，给出assets中的zip(如"assets/classic.zip")时把它解压进去
 */
public class ScreenContent {

	public static void prepare(Context context, String folder, String assetZip) {
		new File(folder).mkdirs();
		if (assetZip != null && assetZip.length() > 0) {
			try {
				ZipExtractor.unzip(context, folder, assetZip);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
