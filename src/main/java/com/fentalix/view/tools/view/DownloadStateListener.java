package com.fentalix.view.tools.view;

/**
 * PanGallery的回调：选中项定下来时onUpdate，点击时onStateChanged(是否在滑动, 点击的x)
 */
public interface DownloadStateListener {

	void onUpdate();

	void onStateChanged(boolean isDownloading, int downloadProgress);
}
