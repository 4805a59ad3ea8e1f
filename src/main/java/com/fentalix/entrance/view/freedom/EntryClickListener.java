/*
 * Handles a tap on one entry: it first records a "rktj" event with the entry's id through
 * DataCollector, then asks EntryManager to open the entry using the item view's context.
 */
package com.fentalix.entrance.view.freedom;

import android.view.View;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.match.Entry;

/**
 * 为每个广告条目实现了自己的点击监听对象，当每个广告跳转时发出相应条目的跳转统计
 */
final class EntryClickListener implements View.OnClickListener {

	private EntryItemView itemView;

	private final Entry entry;

	EntryClickListener(EntryItemView itemview, Entry entry) {
		itemView = itemview;
		this.entry = entry;
	}

	@Override
	public final void onClick(View v) {
		DataCollector.getInstance(itemView.context).record("rktj", entry.getId());
		EntryManager.getInstance(itemView.context).openEntry(itemView.context,
				entry);
	}
}
