/*
 * Click listener for one hot-word view: it opens its Entry through EntryManager. It keeps the
 * activity rather than its context, so the context is read at click time.
 */
package com.fentalix.entrance.search.activity;

import android.view.View;

import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.match.Entry;

final class EntryClickListener implements View.OnClickListener {

	private SearchActivity activity;
	private final Entry entry;

	EntryClickListener(SearchActivity activity, Entry theEntry) {
		this.activity = activity;
		entry = theEntry;
	}

	@Override
	public final void onClick(View v) {
		EntryManager.getInstance(activity.context).openEntry(
				activity.context, entry);
	}

}
