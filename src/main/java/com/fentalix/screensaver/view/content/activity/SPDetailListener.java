package com.fentalix.screensaver.view.content.activity;

import com.fentalix.view.tools.view.DownloadStateListener;

/**
 * 屏保详情界面监听
 *
 */
final class SPDetailListener implements DownloadStateListener {

	private SPDetailActivity activity;

	SPDetailListener(SPDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onUpdate() {
		activity.updateInfo(activity.getSelectedResource());
	}

	@Override
	public final void onStateChanged(boolean isDownloading, int downloadProgress) {
		if (!isDownloading) {
			activity.onGalleryTap(downloadProgress);
		}
	}

}
