package com.fentalix.screensaver.controler.content;

import java.io.InputStream;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.da.wrapper.AdSwitcher;
import com.fentalix.da.wrapper.SwitcherParams;

/**
 * 广告开关配置下载的回调：解析为 SwitcherParams，交给 AdSwitcher
 */
final class AdConfigListener implements DownloadListener {
	final ScreenContentLoader loader;

	SwitcherParams params;

	AdConfigListener(ScreenContentLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void onDownloadStart(DownloadRequest request) {
	}

	@Override
	public final void onDownloadOver(int code, DownloadRequest request, InputStream is) {
		if (code == DownloadManager.OK) {
			params = ScreenContentLoader.parseAdConfig(is);
		}
		AdSwitcher.getInstance(loader.context).onConfig(code == DownloadManager.OK ? params : null);
	}

	@Override
	public final void onDownloadRefresh(DownloadRequest request, int progress) {
	}
}
