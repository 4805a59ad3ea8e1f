/*
 * Wraps a Uri so that its length and input stream can be read for http, asset and plain-file
 * sources, and offers static helpers that forward loads to EntryManager. For http, openStream
 * starts a download whose callback writes stream and status back into this instance. Because of
 * that shared state, one instance should not serve several requests at once.
 */
package com.fentalix.controler.tools.entry;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * uri封装类,输入流、长度获取
 * <br/><b>make sure there is no remote sources involved, with multiple threads.</b></br>
 */
public class UriSource {
	private Uri uri;
	/**
	 * -1 for an instance built from a Uri. DownloadCallback sets it to 1 on success,
	 * DOWNLOAD_FORBIDDEN, or SERVER_ERROR.
	 */
	int status;
	InputStream stream;
	
	public UriSource(){}
	
	public UriSource(Uri uri){
		status = -1;
		this.uri = uri;
	}
	
	public static List loadEntries(Context context, String url) {
		return EntryManager.getInstance(context).getEntries(url, -1);
	}
	
	public static void prefetch(Context context, String...url) {
		for (String link : url) {
			// Null links are skipped, so other links still load.
			if (link == null) continue;
			EntryManager.getInstance(context).loadEntry(link);	
		}
	}
	
	public static void loadLazy(Context context, String...url) {
		for (String link : url) {
			if (link == null) continue;
			EntryManager.getInstance(context).loadLazyEntry(link);
		}
	}
	
	public final int getStatus(){
		return status;
	}
	
	/**
	 * 获取文件长度
	 * @param context
	 * @return
	 * @throws IOException
	 */
	public final int fetchLength(Context context) throws IOException{
		final String scheme = uri.getScheme();
		int result = 0;
		if ("http".equals(scheme)) {
			URL _url = new URL(uri.toString());
			HttpURLConnection connection = (HttpURLConnection) _url.openConnection();
			// Asking for identity encoding keeps the reported length uncompressed;
			// getContentLength gives -1 when the server sends none.
			connection.setRequestProperty("Accept-Encoding", "identity"); 
			result = connection.getContentLength();
			
			connection.disconnect();
		} else if ("file".equals(scheme)) {
			if("assets".equals(this.uri.getHost())){ 
				String url = uri.getPath();	
				InputStream tempStream = context.getAssets().open(TextUtils.substring(url, 1, url.length()));
				result = tempStream.available();
				tempStream.close();
			}else {
				File file = new File(uri.getPath());
				// The long length is narrowed to int; a missing file gives 0.
				result = (int) file.length();
			}
		}
		// Schemes other than http and file give 0.
		return result;
	}
	
	public final Uri getUri(){
		return uri;
	}
	
	/**
	 * 打开输入流
	 * @param context
	 * @return 获取的InputStream,网络获取时请按照status自行处理</br>请保证多线程请求不要使用同一个实例</br>
	 * @throws IOException
	 */
	public final InputStream openStream(Context context) throws IOException {
		final String scheme = uri.getScheme();
		if ("http".equals(scheme)) {
			DownloadRequest request = new DownloadRequest();
			request.uri = uri;
			request.url = uri.toString();
			request.cacheable = true;
			DownloadCallback downloadCallback = new DownloadCallback(this);
			// The stream is set by the callback, so for http the returned value is only what has
			// been written by then; check status.
			DownloadManager.getInstance().download(request, downloadCallback);
		} else if ("file".equals(scheme)) {
			if("assets".equals(uri.getHost())){ 
				String url = uri.getPath();	
				stream = context.getAssets().open(TextUtils.substring(url, 1, url.length()));
			}else {
				File file = new File(uri.getPath());
				// A missing file leaves stream unchanged, which is null for a fresh instance.
				if (file.exists()) {
					stream = new FileInputStream(file);
				}
			}
		}
		return stream;
	}
	
}
