package com.fentalix.screensaver.controler.content;

import java.io.InputStream;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadRequest;

/**
 * "最热"列表下载的回调，在主线程处理结果
 */
final class HotListListener implements DownloadListener {
	final ScreenContentLoader loader;

	HotListListener(ScreenContentLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void onDownloadStart(DownloadRequest request) {
	}

	@Override
	public final void onDownloadOver(int code, DownloadRequest request, InputStream is) {
		loader.handler.post(new HotListLoadTask(this, code, is));
	}

	@Override
	public final void onDownloadRefresh(DownloadRequest request, int progress) {
	}
}
