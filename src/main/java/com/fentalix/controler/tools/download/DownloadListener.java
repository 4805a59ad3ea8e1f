package com.fentalix.controler.tools.download;

import java.io.InputStream;

/**
 * 下载过程的回调：code 0 成功，12 服务器错误，13 下载失败
 */
public interface DownloadListener {

	void onDownloadStart(DownloadRequest request);

	void onDownloadOver(int code, DownloadRequest request, InputStream is);

	/** progress 为 0-100 */
	void onDownloadRefresh(DownloadRequest request, int progress);
}
