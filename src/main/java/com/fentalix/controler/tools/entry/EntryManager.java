package com.fentalix.controler.tools.entry;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fentalix.controler.tools.entry.match.Entry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 条目列表的入口：按键加载列表（内存缓存、文件缓存、下载），以广播通知结果；打开条目
 */
public final class EntryManager {

	public static final String ACTION_ENTRY_LOADED = "com.fentalix.entry.ENTRY_LOADED";
	public static final String ACTION_LAZY_ENTRY_LOADED = "com.fentalix.entry.LAZY_ENTRY_LOADED";
	public static final String ACTION_LAZY_CONTENT_LOADED = "com.fentalix.entry.LAZY_CONTENT_LOADED";
	public static final String ACTION_ENTRY_FAILED = "com.fentalix.entry.ENTRY_FAILED";
	public static final String ACTION_DOWNLOAD_ERROR = "com.fentalix.entry.DOWNLOAD_ERROR";
	public static final String ACTION_SERVER_ERROR = "com.fentalix.entry.SERVER_ERROR";

	private static EntryManager instance;

	Context context;
	EntryCache entryCache;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private EntryManager(Context context) {
		this.context = context;
		entryCache = new EntryCache(context);
	}

	public static synchronized EntryManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new EntryManager(context.getApplicationContext());
		}
		return instance;
	}

	public EntryCache getEntryCache() {
		return entryCache;
	}

	/** 已加载的列表（内存缓存，其次文件缓存），没有时为null；n 小于0 时取全部 */
	public ArrayList getEntries(String key, int n) {
		Uri uri = DownloadCallback.makeUri(context, key);
		ArrayList entries = entryCache.getEntries(uri);
		if (entries == null) {
			entries = entryCache.parseEntries(uri);
			if (entries == null || entries.isEmpty()) {
				return null;
			}
			new EntryDispatcher().match(context, entries, true);
			entryCache.put(uri, entries);
		}
		return n < 0 || n >= entries.size() ? entries : new ArrayList(entries.subList(0, n));
	}

	/** 加载列表，完成后发出 ACTION_ENTRY_LOADED */
	public void loadEntry(String key) {
		executor.execute(new LoadTask(this, DownloadCallback.makeUri(context, key), false));
	}

	/** 加载列表，完成后发出 ACTION_LAZY_ENTRY_LOADED */
	public void loadLazyEntry(String key) {
		executor.execute(new LoadTask(this, DownloadCallback.makeUri(context, key), true));
	}

	/** 在后台重新准备条目（下载缺少的图片） */
	public void preloadEntries(final ArrayList entries) {
		executor.execute(new Runnable() {
			public void run() {
				new EntryDispatcher().dispatch(context, entries, false);
			}
		});
	}

	public void openEntry(Context context, Entry entry) {
		EntryDispatcher.matcherFor(context, entry).goTo(context, entry);
	}

	ArrayList readSource(UriSource source) throws IOException {
		return EntryListParser.parseEntries(context, source.openStream(context), source.getUri().toString());
	}

	void notifyLoaded(Uri uri, boolean broadcast) {
		context.sendBroadcast(new Intent(broadcast ? ACTION_LAZY_ENTRY_LOADED : ACTION_ENTRY_LOADED)
				.putExtra("uri", uri.toString()));
	}
}
