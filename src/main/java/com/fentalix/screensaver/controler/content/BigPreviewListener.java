package com.fentalix.screensaver.controler.content;

import java.io.InputStream;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadRequest;

/**
 * 资源大图下载的回调
 */
final class BigPreviewListener implements DownloadListener {
	private ScreenContentLoader owner;

	BigPreviewListener(ScreenContentLoader owner) {
		this.owner = owner;
	}

	@Override
	public final void onDownloadStart(DownloadRequest request) {
	}

	@Override
	public final void onDownloadOver(int code, DownloadRequest request, InputStream is) {
		CommonResource resource = (CommonResource) request.tag;
		if (code == DownloadManager.OK) {
			owner.sendBroadcast("screen_resource_b_preview_loaded", resource.getResourceId(), resource.getResourceType(), owner.isAuto);
		} else if (code == DownloadManager.DOWNLOAD_FAILED) {
			owner.sendBroadcast("download_err", resource.getResourceId(), resource.getResourceType(), owner.isAuto);
		} else if (code == DownloadManager.SERVER_ERROR) {
			owner.sendBroadcast("server_err", resource.getResourceId(), resource.getResourceType(), owner.isAuto);
		}
	}

	@Override
	public final void onDownloadRefresh(DownloadRequest request, int progress) {
	}
}
