package com.fentalix.controler.tools.download;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载管理：在后台线程执行下载任务，并通过 DownloadListener 回调结果
 */
public final class DownloadManager {

	public static final int OK = 0;
	public static final int SERVER_ERROR = 12;
	public static final int DOWNLOAD_FAILED = 13;

	private static DownloadManager instance;

	private ExecutorService executor = Executors.newFixedThreadPool(3);

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public synchronized void addTask(final DownloadRequest request, final DownloadListener listener) {
		executor.execute(new Runnable() {
			public void run() {
				load(request, listener);
			}
		});
	}

	/**
	 * 内容留在内存中（savePath 为空）时在调用的线程上下载，回调返回后内容即可用；存为文件时同 addTask
	 */
	public void download(DownloadRequest request, DownloadListener listener) {
		if (request.savePath == null) {
			load(request, listener);
		} else {
			addTask(request, listener);
		}
	}

	/**
	 * 取消所有未完成的任务
	 */
	public synchronized void clearAll() {
		executor.shutdownNow();
		executor = Executors.newFixedThreadPool(3);
	}

	private static void load(DownloadRequest request, DownloadListener listener) {
		listener.onDownloadStart(request);
		File file = request.savePath == null ? null : new File(request.savePath);
		if (file != null && file.exists() && !request.overwrite) {
			listener.onDownloadOver(OK, request, null);
			return;
		}
		// 每个线程一个临时文件：同一文件的两个请求同时下载时互不覆盖
		File temp = file == null ? null : new File(request.savePath + "." + Thread.currentThread().getId() + ".tmp");
		int code;
		InputStream result = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				connection.disconnect();
				code = SERVER_ERROR;
			} else {
				int total = connection.getContentLength();
				OutputStream out;
				if (temp != null) {
					temp.getParentFile().mkdirs();
					out = new FileOutputStream(temp);
				} else {
					out = new ByteArrayOutputStream();
				}
				InputStream in = connection.getInputStream();
				byte[] buffer = new byte[8192];
				int count, done = 0, progress = 0;
				try {
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
						done += count;
						if (total > 0 && done * 100L / total > progress) {
							progress = (int) (done * 100L / total);
							listener.onDownloadRefresh(request, progress);
						}
					}
				} finally {
					in.close();
					out.close();
				}
				if (temp != null) {
					file.delete();
					if (!temp.renameTo(file)) {
						throw new java.io.IOException("rename " + temp);
					}
				} else {
					result = new ByteArrayInputStream(((ByteArrayOutputStream) out).toByteArray());
				}
				code = OK;
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = DOWNLOAD_FAILED;
		}
		if (temp != null) {
			temp.delete();
		}
		listener.onDownloadOver(code, request, result);
	}
}
