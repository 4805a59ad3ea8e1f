package com.fentalix.controler.tools.storage;

import android.content.Context;

/**
 * 应用存放条目数据与下载文件的目录
 */
public class StorageFolder {

	public String getRootPath(Context context) {
		return context.getFilesDir().getPath();
	}

	public String getPath(Context context) {
		return getRootPath(context);
	}

	public String getDownloadPath(Context context) {
		return getRootPath(context) + "/download";
	}
}
