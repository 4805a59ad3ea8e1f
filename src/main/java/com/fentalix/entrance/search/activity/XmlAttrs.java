package com.fentalix.entrance.search.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;

import com.fentalix.controler.tools.entry.DownloadCallback;
import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.weather.weatherIf.IfHelper;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 读取XML标签属性：readString在缺少可选属性时返回null；数字属性缺少或格式不对时总是抛出，可选的由调用者捕获。
 * 搜索：用"22"条目的intent（网页搜索模板或市场搜索）搜关键词；"22"未加载时先加载，加载后再搜
 */
@SuppressWarnings("rawtypes")
public class XmlAttrs {

	Context context;
	BroadcastReceiver receiver;
	String match;
	String keyword;
	ArrayList entries;

	public static String readString(XmlPullParser parser, String name, boolean required) {
		return IfHelper.getAttribute(parser, name, required);
	}

	public static int readInt(XmlPullParser parser, String name, boolean required) {
		return Integer.parseInt(IfHelper.getAttribute(parser, name, true).trim());
	}

	public static float readFloat(XmlPullParser parser, String name, boolean required) {
		return Float.parseFloat(IfHelper.getAttribute(parser, name, true).trim());
	}

	public XmlAttrs(Context context) {
		this.context = context;
	}

	public void search(String keyword, ArrayList entries, Entry entry22, String matcherName) {
		if (entry22 == null) {
			this.keyword = keyword;
			this.entries = entries;
			this.match = matcherName;
			receiver = new PendingSearchReceiver(this);
			context.registerReceiver(receiver, new IntentFilter(EntryManager.ACTION_LAZY_ENTRY_LOADED));
			EntryManager.getInstance(context).loadLazyEntry(SearchActivity.SEARCH_URL);
		} else {
			entry22.getIntent().setMatch(matcherName);
			openOrSearch(this, keyword, entries, entry22);
		}
	}

	static Uri entryUri(XmlAttrs tool, String key) {
		return DownloadCallback.makeUri(tool.context, key);
	}

	/** 关键词是某个热词时打开该热词，否则以"22"的intent搜索关键词 */
	static void openOrSearch(XmlAttrs tool, String keyword, List entries, Entry entry22) {
		EntryManager manager = EntryManager.getInstance(tool.context);
		for (int i = 0; entries != null && i < entries.size(); i++) {
			if (keyword.equals(((Entry) entries.get(i)).getText())) {
				manager.openEntry(tool.context, (Entry) entries.get(i));
				return;
			}
		}
		Entry search = new Entry();
		search.setId(entry22.getId());
		search.setStatus(entry22.getStatus());
		search.setText(keyword);
		search.setImage(entry22.getImage());
		search.setIntent(entry22.getIntent());
		search.getIntent().putExtra("search_key", keyword);
		manager.openEntry(tool.context, search);
	}
}
