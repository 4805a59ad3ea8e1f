package com.fentalix.controler.tools.update;

import android.content.Context;
import android.util.Xml;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.tool.ResourceUtil;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 应用更新：向内容服务器查询比当前 versionCode 新的版本，并下载安装包
 */
public final class UpdateHelper {

	static final String APK_NAME = "update.apk";

	private static UpdateListener listener;

	public static void setUpdateListener(UpdateListener updateListener) {
		listener = updateListener;
	}

	/**
	 * 服务器返回 &lt;update info="提示" url="安装包地址"/&gt;，没有新版本时没有 update 元素
	 */
	public static void checkUpdate(Context context, String appKey) {
		DownloadRequest request = new DownloadRequest();
		request.tag = "update";
		request.smallFile = true;
		try {
			request.url = ResourceUtil.getString(context, "content_server") + "/update.xml?appkey=" + appKey
					+ "&version=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return;
		}
		DownloadManager.getInstance().addTask(request, new DownloadListener() {
			public void onDownloadStart(DownloadRequest request) {
			}

			public void onDownloadRefresh(DownloadRequest request, int progress) {
			}

			public void onDownloadOver(int code, DownloadRequest request, InputStream is) {
				if (code != DownloadManager.OK || listener == null) {
					return;
				}
				try {
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(is, "utf-8");
					for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
						if (type == XmlPullParser.START_TAG && "update".equals(parser.getName())) {
							listener.onHasUpdate(parser.getAttributeValue(null, "info"), parser.getAttributeValue(null, "url"));
							return;
						}
					}
					listener.onNoUpdate();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 下载 url 指向的安装包，完成后打开安装
	 */
	public static void startUpdate(final Context context, String url) {
		DownloadRequest request = new DownloadRequest();
		request.tag = "update_apk";
		request.url = url;
		request.overwrite = true;
		request.savePath = context.getFilesDir().getPath() + "/" + APK_NAME;
		DownloadManager.getInstance().addTask(request, new DownloadListener() {
			public void onDownloadStart(DownloadRequest request) {
			}

			public void onDownloadRefresh(DownloadRequest request, int progress) {
				if (listener != null) {
					listener.onUpdateProgress(progress);
				}
			}

			public void onDownloadOver(int code, DownloadRequest request, InputStream is) {
				if (code != DownloadManager.OK) {
					if (listener != null) {
						listener.onDownloadError();
					}
					return;
				}
				if (listener != null) {
					listener.onDownloadEnd();
				}
				try {
					ScreenSaverManager.getInstance(context).installApk(APK_NAME);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
