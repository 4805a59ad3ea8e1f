/*
 * Builds Uris for runtime urls, local files, asset files and sd card paths, and receives download
 * results for a UriSource. When a download ends, onDownloadOver writes the outcome into that
 * UriSource's fields: the stream together with status 1 on success, or DOWNLOAD_FORBIDDEN or
 * SERVER_ERROR on failure. UriSource.openStream then reads those fields.
 */
package com.fentalix.controler.tools.entry;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadRequest;

import java.io.File;
import java.io.InputStream;

/**
 * A util class to build uri, usage:</br>
 * DownloadCallback callback = new DownloadCallback();</br>
 * DownloadCallback.makeUri(Context, String);
 */
public class DownloadCallback  implements DownloadListener {
	/**
	 * Only the package-private constructor sets this. onDownloadOver writes into it, so only
	 * instances built with a source should be handed to a download.
	 */
	private UriSource source;
	
	
	public DownloadCallback(){}
	
	/**
	 * creates from the UriSource
	 * @param source
	 */
	DownloadCallback(UriSource source){
		this.source = source;
	}
	
	/** Build runtime url.</br>
	 */
	public static Uri makeUri(Context context, String url){
		String builtUrl = EntryUrlBuilder.buildUrl(context, url);
		return Uri.parse(builtUrl);
	}

	/**
	 * Build the specified file to the uri.
	 * @param file: file to build.
	 * @return
	 */
	public static Uri fileUri(File file){
		// A missing file is only logged, and a Uri is still returned.
		if(!file.exists()){
			Log.w("UriMaker", "文件:" + file.toString() + "不存在");
		}
		return Uri.fromFile(file);
	}
	
	/**
	 * a safety way to build a uri.
	 * @param filepath: the file name or the whole uri.
	 * @return
	 */
	public static Uri toUri(String filepath){
		if(filepath.startsWith("file://"))
			return Uri.parse(filepath);
		return fileUri(new File(filepath));
	}
	
	/**
	 * Build the specified assets file to the uri.
	 * @param assetname: the file name or the uri.
	 * @return <file://assets/filepath>
	 */
	public static Uri makeAssetUri(String assetname){
		if(assetname.startsWith("file://")){
			return Uri.parse(assetname);
		}
		return Uri.parse("file://assets" +
				(TextUtils.indexOf(assetname, '/') != 0 ? ('/' + assetname) : assetname));
	}
	
	/**
	 * Build the specified file on the sd card to the uri.
	 * @param filename: the file's path under the sd card.
	 */
	public static Uri makeSdUri(String filename){
		return toUri(Environment.getExternalStorageDirectory() + "/" + filename);
	}
	
	public final static int DOWNLOAD_FORBIDDEN = 2; // 下载失败
	public final static int SERVER_ERROR = 3; // 服务器返回错误.

	@Override
	public final void onDownloadStart(DownloadRequest request) {
	}

	@Override
	public final void onDownloadRefresh(DownloadRequest request,
			int response) {
	}

	@Override
	public final void onDownloadOver(int response, DownloadRequest request, InputStream stream) {
		// Status 1 marks success. Any other response code leaves status unchanged, which is -1 for
		// a UriSource built from a Uri.
		if (response == DownloadManager.OK) {
			source.stream = stream;
			source.status = 1;
		} else if (response == DownloadManager.DOWNLOAD_FAILED) {
			source.status = DOWNLOAD_FORBIDDEN;
		} else if (response == DownloadManager.SERVER_ERROR) {
			source.status = SERVER_ERROR;
		}
	}

}
