package com.fentalix.controler.tools.entry;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 条目列表的缓存：内存中按uri存放解析好的列表，原始内容存于文件缓存（一小时内有效）
 */
public final class EntryCache {

	static final long EXPIRY = 60 * 60 * 1000L;

	private final Map<String, ArrayList> lists = new HashMap<String, ArrayList>();
	private final FileEntryCache fileCache;
	private final Context context;

	EntryCache(Context context) {
		this.context = context;
		fileCache = new FileEntryCache(context);
	}

	public static boolean isEmpty(String text) {
		return TextUtils.isEmpty(text);
	}

	public synchronized ArrayList getEntries(Uri uri) {
		return lists.get(uri.toString());
	}

	public synchronized void put(Uri uri, ArrayList entries) {
		lists.put(uri.toString(), entries);
	}

	/** 文件缓存过期时重新读取来源写入文件缓存；http 的结果记在 source 的 status 中 */
	public void refresh(Uri uri, UriSource source) {
		if (!isExpired(uri)) {
			return;
		}
		try {
			InputStream stream = source.openStream(context);
			if (stream != null) {
				fileCache.write(uri.toString(), stream);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList parseEntries(Uri uri) {
		return EntryListParser.parseEntries(context, fileCache.openEntry(uri.toString()), uri.toString());
	}

	public boolean isExpired(Uri uri) {
		File file = fileCache.fileFor(uri.toString());
		return !file.isFile() || System.currentTimeMillis() - file.lastModified() > EXPIRY;
	}
}
