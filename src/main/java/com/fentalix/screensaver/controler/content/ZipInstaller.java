package com.fentalix.screensaver.controler.content;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadRequest;

/**
 * 把锁屏内容 zip 装入锁屏目录；作为下载回调时处理背景小图的下载结果
 */
final class ZipInstaller implements DownloadListener {
	private ScreenContentLoader loader;

	ZipInstaller(ScreenContentLoader loader) {
		this.loader = loader;
	}

	/**
	 * 清空 root，把 zipPath 的内容解压到 root，建立标记目录 idDir（root/资源id）；
	 * bg 的大图已在本地时作为 root/bg/1.jpg
	 */
	static boolean install(Context context, String zipPath, String root, String idDir, BgResource bg) {
		try {
			clear(new File(root));
			ZipExtractor.extract(new FileInputStream(zipPath), root);
			new File(root, "bg").mkdirs();
			new File(idDir).mkdirs();
			if (bg != null && bg.getBigPicturePath() != null && new File(bg.getBigPicturePath()).exists()) {
				InputStream is = new FileInputStream(bg.getBigPicturePath());
				ZipExtractor.saveFile(root + "/bg", root + "/bg/1.jpg", is);
				is.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static void clear(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				clear(file);
				file.delete();
			}
		}
	}

	@Override
	public final void onDownloadStart(DownloadRequest request) {
	}

	@Override
	public final void onDownloadOver(int code, DownloadRequest request, InputStream is) {
		BgResource resource = (BgResource) request.tag;
		if (code == DownloadManager.OK) {
			loader.sendBroadcast("screen_bg_preview_loaded", resource.getName(), "-7", loader.isAuto);
		} else if (code == DownloadManager.DOWNLOAD_FAILED) {
			loader.sendBroadcast("download_err", resource.getName(), "-7", loader.isAuto);
		} else if (code == DownloadManager.SERVER_ERROR) {
			loader.sendBroadcast("server_err", resource.getName(), "-7", loader.isAuto);
		}
	}

	@Override
	public final void onDownloadRefresh(DownloadRequest request, int progress) {
	}
}
