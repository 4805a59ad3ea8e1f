package com.fentalix.controler.tools.entry;

import android.content.Context;
import android.net.Uri;

import com.fentalix.tool.ResourceUtil;

/**
 * 条目列表的地址（内容服务器 + 键），以及解析时一个item的键值对
 */
public final class EntryUrlBuilder {

	String key;
	String value;

	EntryUrlBuilder(EntryListParser parser) {
	}

	public static String buildUrl(Context context, String key) {
		return ResourceUtil.getString(context, "content_server") + "/entry/list?key=" + Uri.encode(key);
	}
}
