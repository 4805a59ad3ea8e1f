package com.fentalix.controler.tools.entry.match;

import android.content.Context;
import android.content.Intent;

public class DefaultEntryMatcher extends EntryMatcher {

	public DefaultEntryMatcher(Context context) {
		super(context);
	}

	@Override
	public void goTo(Context context, Entry entry) {

		if (entry.getStatus() == Entry.STATUS_OPEN) {
			toDo(context, entry);
		}
	}

	@Override
	public synchronized void match(Entry entry, boolean offline) {

		entry.getIntent().putExtra("comResourceName", entry.getText());

		saveBitmap(entry, offline);

	}

	protected void toDo(Context context, Entry entry) {
		try {
			context.startActivity(entry.getIntent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
