package com.fentalix.controler.tools.update;

/**
 * 应用更新的检查与下载回调
 */
public interface UpdateListener {

	void onNoUpdate();

	void onUpdateProgress(int progress);

	/** info 为提示文字，url 交给 UpdateHelper.startUpdate */
	void onHasUpdate(String info, String url);

	void onDownloadEnd();

	void onDownloadError();
}
