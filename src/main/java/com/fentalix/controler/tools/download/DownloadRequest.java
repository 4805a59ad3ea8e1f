package com.fentalix.controler.tools.download;

import android.net.Uri;

/**
 * 一个下载任务：url 下载到 savePath（为空时内容在回调的流里）
 */
public class DownloadRequest {
	public Object tag;
	public Object data;
	public String url;
	public Uri uri;
	public String type;
	public String savePath;
	public boolean smallFile;
	public boolean overwrite;
	public boolean autoInstall;
	public boolean cacheable;
	public int mode;
}
