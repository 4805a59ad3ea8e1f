package com.fentalix.controler.tools.entry.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Xml;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.controler.tools.resource.NetworkUtil;
import com.fentalix.controler.tools.storage.StorageFolder;
import com.fentalix.screensaver.view.content.app.AppInstaller;
import com.fentalix.tool.ResourceUtil;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 自有广告：按广告id从内容服务器取资料（&lt;ad name version size title info link apk tag extra icon image01 image02/&gt;）
 * 与图片，每取到一部分发出 BROADCAST_ACTION；下载并安装广告的应用
 */
public final class MyEntryAd {

	public static final String BROADCAST_ACTION = "com.fentalix.entry.ads.MY_ENTRY_AD";

	private static final String[] VALUES = { "link", "apk", "tag", "extra" };
	private static final String[] IMAGES = { "icon", "image01", "image02" };

	private static MyEntryAd instance;

	private final Context context;
	private String adId;
	private String showType;
	private volatile MyEntryAdInfo adInfo;
	private String[] values = new String[VALUES.length];
	private String[] imageUrls = new String[IMAGES.length];
	private final Bitmap[] images = new Bitmap[IMAGES.length];
	private int downloadState = -1;

	private MyEntryAd(Context context) {
		this.context = context;
	}

	public static synchronized MyEntryAd getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new MyEntryAd(context.getApplicationContext());
		}
		return instance;
	}

	private static InputStream fetch(String url) {
		final InputStream[] body = new InputStream[1];
		DownloadRequest request = new DownloadRequest();
		request.url = url;
		DownloadManager.getInstance().download(request, new DownloadListener() {
			public void onDownloadStart(DownloadRequest request) {
			}

			public void onDownloadRefresh(DownloadRequest request, int progress) {
			}

			public void onDownloadOver(int code, DownloadRequest request, InputStream is) {
				body[0] = is;
			}
		});
		return body[0];
	}

	/** 取广告资料，showType 为 "activity"（详细）或其他（简介） */
	public void show(final String adId, String showType) {
		this.adId = adId;
		this.showType = showType;
		adInfo = null;
		for (int i = 0; i < images.length; i++) {
			images[i] = null;
		}
		final String url = ResourceUtil.getString(context, "content_server") + "/entry/ad?id=" + Uri.encode(adId);
		new Thread() {
			public void run() {
				try {
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(fetch(url), "utf-8");
					int type = parser.next();
					while (type != XmlPullParser.END_DOCUMENT && !(type == XmlPullParser.START_TAG && "ad".equals(parser.getName()))) {
						type = parser.next();
					}
					if (type == XmlPullParser.END_DOCUMENT) {
						return;
					}
					MyEntryAdInfo info = new MyEntryAdInfo();
					info.name = parser.getAttributeValue(null, "name");
					info.version = parser.getAttributeValue(null, "version");
					info.size = parser.getAttributeValue(null, "size");
					info.title = parser.getAttributeValue(null, "title");
					info.info = parser.getAttributeValue(null, "info");
					String[] read = new String[VALUES.length];
					for (int i = 0; i < VALUES.length; i++) {
						read[i] = parser.getAttributeValue(null, VALUES[i]);
					}
					String[] urls = new String[IMAGES.length];
					for (int i = 0; i < IMAGES.length; i++) {
						urls[i] = parser.getAttributeValue(null, IMAGES[i]);
					}
					if (adId.equals(MyEntryAd.this.adId)) {
						values = read;
						imageUrls = urls;
						adInfo = info;
						context.sendBroadcast(new Intent(BROADCAST_ACTION));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** 取广告的图片（图标、两张截图），取到后发出 BROADCAST_ACTION */
	public void loadImages() {
		final String[] urls = imageUrls;
		new Thread() {
			public void run() {
				for (int i = 0; i < urls.length; i++) {
					InputStream is = urls[i] == null ? null : fetch(urls[i]);
					images[i] = is == null ? null : BitmapFactory.decodeStream(is);
				}
				context.sendBroadcast(new Intent(BROADCAST_ACTION));
			}
		}.start();
	}

	public MyEntryAdInfo getAdInfo() {
		return adInfo;
	}

	public String getAdId() {
		return adId;
	}

	public String getShowType() {
		return showType;
	}

	/** 0 介绍页地址，1 安装包地址，2 标签，3 附加信息 */
	public String getAdValue(int index) {
		return values[index];
	}

	/** 0 图标，1、2 截图；未取到时为null */
	public Bitmap getImage(int index) {
		return images[index];
	}

	/** 下载广告的应用，下载完成后安装；没有网络或地址时不开始（状态为 -1） */
	public void onDownloadClick() {
		if (values[1] == null || !NetworkUtil.isConnected(context)) {
			downloadState = -1;
			return;
		}
		downloadState = 0;
		DownloadRequest request = new DownloadRequest();
		request.tag = "my_entry_ad";
		request.url = values[1];
		request.overwrite = true;
		request.savePath = new StorageFolder().getDownloadPath(context) + "/" + adId + ".apk";
		DownloadManager.getInstance().download(request, new DownloadListener() {
			public void onDownloadStart(DownloadRequest request) {
			}

			public void onDownloadRefresh(DownloadRequest request, int progress) {
			}

			public void onDownloadOver(int code, DownloadRequest request, InputStream is) {
				if (code == DownloadManager.OK) {
					AppInstaller.install(context, request.savePath);
				}
			}
		});
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void resetDownload() {
		downloadState = -1;
	}
}
