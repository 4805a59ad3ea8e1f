/*
 * Pages through FreedomEntranceView's entries pageSize at a time and refreshes the view on each
 * message. While the view is running and the entries exceed one page, each message schedules the
 * next one after 5000 ms. Otherwise the whole list is shown and the chain stops.
 */
package com.fentalix.entrance.view.freedom;

import android.os.Handler;
import android.os.Message;

import com.fentalix.controler.tools.entry.match.Entry;

import java.util.ArrayList;

/**
 * 每隔5s列出接下来一组广告进行展示
 */
final class EntryRotationHandler extends Handler {

	private FreedomEntranceView view;

	EntryRotationHandler(FreedomEntranceView frev) {
		super();
		view = frev;
	}

	@Override
	public final void handleMessage(Message message) {
		if (view.running) {
			if ((view.pageSize != 0) && (view.entries.size() > view.pageSize)) {
				view.handler.sendEmptyMessageDelayed(0, 5000L);
				if (view.pageEntries.size() == 0) {
					for (int i = 0; i < view.pageSize; i++) {
						view.pageEntries.add(view.entries.get(i));
					}
				} else {
					// The next page starts after the last shown entry and wraps around: with 7
					// entries and pageSize 3 the pages are 0-2, then 3-5, then 6, 0, 1.
					int i = view.entries.indexOf(view.pageEntries
							.get(view.pageEntries.size() - 1));
					view.pageEntries = new ArrayList<Entry>();
					for (int j = i + 1; j < view.pageSize + i + 1; j++) {
						view.pageEntries.add(view.entries.get(j
								% view.entries.size()));
					}
				}
			} else {
				view.pageEntries = view.entries;
			}
			FreedomEntranceView.refresh(view);
		}
		super.handleMessage(message);
	}
}
