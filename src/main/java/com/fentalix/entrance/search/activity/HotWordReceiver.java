/*
 * Fills SearchActivity's lazily loaded data when EntryManager reports a loaded entry: key 16 gives
 * the web hot words, key 15 the app hot words and SEARCH_URL the search hints. Each list is taken
 * once and pushed into the autocomplete list. It is drawn only if its tab is the current one;
 * otherwise titleClick draws it later from the stored list.
 */
package com.fentalix.entrance.search.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.match.Entry;

/**
 * Handles lazy-load broadcasts by comparing the "uri" extra with the URI that entryUri builds
 * for each key. The extra must be present.
 */
class HotWordReceiver extends BroadcastReceiver {

	private SearchActivity activity;
	
	HotWordReceiver(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				EntryManager.ACTION_LAZY_ENTRY_LOADED)) {
			if (intent.getStringExtra("uri").equals(
					SearchActivity.entryUri(activity, "16").toString())) {// <<web热词
				// The null check ignores repeat broadcasts, so a list that is already stored is
				// not replaced or drawn twice.
				if (activity.webEntries == null) {
					activity.sourceText.setVisibility(View.VISIBLE);
					activity.webEntries = EntryManager.getInstance(
							activity.context).getEntries("16", -1);

					activity.setAutoCompleteEntries(activity.webEntries);
					if (activity.searchType.equals("web")) {
						activity.renderWebEntries();
					}
				}
			} else if (intent.getStringExtra("uri").equals(
					SearchActivity.entryUri(activity, "15").toString())) {// <<app热词
				if (activity.appEntries == null) {
					activity.sourceText.setVisibility(View.VISIBLE);
					activity.appEntries = EntryManager.getInstance(
							activity.context).getEntries("15", -1);

					activity.setAutoCompleteEntries(activity.appEntries);

					if (activity.searchType.equals("app")) {
						activity.renderImageEntries();
					}
				}
			}else if (intent.getStringExtra("uri").equals(
					SearchActivity.entryUri(activity, SearchActivity.SEARCH_URL).toString())) {// <<搜索热词
				// Unlike the lists, this branch has no guard, so each broadcast reloads
				// selectedEntry. Its text holds both hints joined by an underscore, so news_games
				// gives webHint news and appHint games.
				activity.selectedEntry = (Entry) EntryManager.getInstance(
						activity.context).getEntries(SearchActivity.SEARCH_URL, -1).get(0);
				String[] hints =  activity.selectedEntry.getText().split("_");
				activity.webHint = hints[0];
				activity.appHint = hints[1];
				if(activity.searchType.equals("web")){
					activity.searchInput.setHint(activity.webHint);
				}else{
					activity.searchInput.setHint(activity.appHint);
				}
			}
		}
	}

}
