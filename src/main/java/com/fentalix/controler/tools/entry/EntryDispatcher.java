package com.fentalix.controler.tools.entry;

import android.content.Context;

import com.fentalix.controler.tools.entry.match.DefaultEntryMatcher;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.controler.tools.entry.match.EntryMatcher;
import com.fentalix.controler.tools.resource.NetworkUtil;

import java.util.ArrayList;

/**
 * 由各条目的matcher准备条目（图片、状态）；matcher 为 intent 的 match 所名的类
 */
final class EntryDispatcher {

	static EntryMatcher matcherFor(Context context, Entry entry) {
		String match = entry.getIntent().getStringExtra("match");
		try {
			return (EntryMatcher) Class.forName(EntryMatcher.class.getPackage().getName() + "." + match)
					.getConstructor(Context.class).newInstance(context);
		} catch (Exception e) {
			return new DefaultEntryMatcher(context);
		}
	}

	void dispatch(Context context, ArrayList items, boolean broadcast) {
		match(context, items, !NetworkUtil.isConnected(context));
	}

	/** offline 时不下载，只用已存的图片 */
	void match(Context context, ArrayList items, boolean offline) {
		if (items == null) {
			return;
		}
		for (Object item : items) {
			matcherFor(context, (Entry) item).match((Entry) item, offline);
		}
	}
}
