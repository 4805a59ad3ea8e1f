package com.fentalix.screensaver.controler.content;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.screensaver.controler.parser.ResourceParser;
import com.fentalix.tool.ResourceUtil;

/**
 * 背景列表下载的回调，以及各列表的地址（由设置 content_server 构成）
 */
final class BackgroundListListener implements DownloadListener {
	private ScreenContentLoader owner;

	BackgroundListListener(ScreenContentLoader owner) {
		this.owner = owner;
	}

	static String server(Context context) {
		return ResourceUtil.getString(context, "content_server");
	}

	static String getNewListUrl(int page, int perPage, Context context) {
		return server(context) + "/list?order=new&page=" + page + "&size=" + perPage;
	}

	static String getHotListUrl(int page, int perPage, Context context) {
		return server(context) + "/list?order=hot&page=" + page + "&size=" + perPage;
	}

	static String getGroupScreenUrl(String groupId, int page, int perPage, Context context) {
		return server(context) + "/list?class=" + groupId + "&page=" + page + "&size=" + perPage;
	}

	static String getBackgroundListUrl(int page, int perPage, Context context) {
		return server(context) + "/bglist?page=" + page + "&size=" + perPage;
	}

	@Override
	public final void onDownloadStart(DownloadRequest request) {
	}

	@Override
	public final void onDownloadOver(final int code, DownloadRequest request, final InputStream is) {
		owner.handler.post(new Runnable() {
			public void run() {
				if (code == DownloadManager.OK) {
					ArrayList list = ResourceParser.parseBgResourceList(is, owner.context);
					if (list == null || list.size() == 0) {
						owner.sendBroadcast("screen_resource_nomore", null, "-7", owner.isAuto);
						return;
					}
					for (Object bg : list) {
						ResourceManager.getInstance(owner.context).postServerBgResource((BgResource) bg);
					}
					owner.sendBroadcast("screen_bg_data_loaded", null, "-7", owner.isAuto);
				} else if (code == DownloadManager.DOWNLOAD_FAILED) {
					owner.sendBroadcast("download_err", null, "-7", owner.isAuto);
				} else if (code == DownloadManager.SERVER_ERROR) {
					owner.sendBroadcast("server_err", null, "-7", owner.isAuto);
				}
			}
		});
	}

	@Override
	public final void onDownloadRefresh(DownloadRequest request, int progress) {
	}
}
