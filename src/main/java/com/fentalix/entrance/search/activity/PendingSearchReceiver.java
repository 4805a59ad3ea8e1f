/*
 * Finishes a search that waited for the SEARCH_URL entry. Once the URI that XmlAttrs.entryUri
 * builds for that key is reported loaded, it takes the first entry and unregisters the tool's
 * receiver. It then copies the tool's match into the entry's intent and calls openOrSearch with
 * the saved keyword and entries.
 */
package com.fentalix.entrance.search.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.match.Entry;

class PendingSearchReceiver extends BroadcastReceiver {

	private XmlAttrs tool;

	PendingSearchReceiver(XmlAttrs tool) {
		this.tool = tool;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				EntryManager.ACTION_LAZY_ENTRY_LOADED)) {
			if (intent.getStringExtra("uri").equals(
					XmlAttrs.entryUri(tool, SearchActivity.SEARCH_URL).toString())) {
				Entry searchEntry = (Entry) EntryManager.getInstance(
						tool.context).getEntries(SearchActivity.SEARCH_URL, -1).get(0);

				tool.context.unregisterReceiver(tool.receiver);

				searchEntry.getIntent().setMatch(tool.match);

				XmlAttrs.openOrSearch(tool, tool.keyword, tool.entries, searchEntry);
			}
		}
	}

}
