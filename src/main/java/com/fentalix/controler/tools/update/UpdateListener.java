package com.fentalix.controler.tools.update;

/**
 * 应用更新的检查与下载回调
 */
public interface UpdateListener {

	void onNoUpdate();

	void onUpdateProgress(int progress);

	/** flag 为提示文字，name 交给 UpdateHelper.startUpdate */
	void onHasUpdate(String flag, String name);

	void onDownloadEnd();

	void onDownloadError();
}
