package com.fentalix.screensaver.controler.content;

import java.io.InputStream;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadRequest;

/**
 * "最新"列表下载的回调，在主线程处理结果
 */
final class NewListListener implements DownloadListener {
	final ScreenContentLoader contentLoader;

	NewListListener(ScreenContentLoader contentLoader) {
		this.contentLoader = contentLoader;
	}

	@Override
	public final void onDownloadStart(DownloadRequest request) {
	}

	@Override
	public final void onDownloadOver(int code, DownloadRequest request, InputStream is) {
		contentLoader.handler.post(new NewListLoadTask(this, code, is));
	}

	@Override
	public final void onDownloadRefresh(DownloadRequest request, int progress) {
	}
}
