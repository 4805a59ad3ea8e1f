package com.fentalix.controler.tools.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.stub.ContentServer;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EntryManagerTest {

	private Context context;
	private EntryManager manager;
	private Broadcasts broadcasts;

	@Before
	public void setUp() throws Exception {
		ContentServer.start();
		context = RuntimeEnvironment.getApplication();
		manager = EntryManager.getInstance(context);
		broadcasts = new Broadcasts(context, EntryManager.ACTION_ENTRY_LOADED, EntryManager.ACTION_LAZY_ENTRY_LOADED,
				EntryManager.ACTION_ENTRY_FAILED);
	}

	@Test
	public void aListIsDownloadedPreparedAnnouncedAndThenReadFromTheCaches() throws Exception {
		String uri = DownloadCallback.makeUri(context, "15").toString();
		assertNull(manager.getEntries("15", -1));
		manager.loadLazyEntry("15");
		broadcasts.await(EntryManager.ACTION_LAZY_ENTRY_LOADED, uri);

		ArrayList entries = manager.getEntries("15", -1);
		assertEquals(5, entries.size());
		Entry first = (Entry) entries.get(0);
		assertEquals("天气", first.getText());
		assertEquals(Entry.STATUS_OPEN, first.getStatus());
		assertEquals("EntryMatcherSearchApk", first.getIntent().getStringExtra("match"));
		assertEquals("应用市场", first.getIntent().getStringExtra("market"));
		// the matcher saved the image from the server, so it is read from a local file
		assertEquals("file", first.getImage().getScheme());
		assertEquals(48, first.getRealImage(context).getWidth());
		assertEquals(2, manager.getEntries("15", 2).size());

		// a new process: the memory cache is empty, the file cache still holds the list
		manager.entryCache.put(DownloadCallback.makeUri(context, "15"), null);
		assertEquals("天气", ((Entry) manager.getEntries("15", -1).get(0)).getText());

		// a second load of a cached list only announces it again
		manager.loadEntry("15");
		broadcasts.await(EntryManager.ACTION_ENTRY_LOADED, uri);
	}

	@Test
	public void aMarketEntryWithoutItsMarketOffersTheMarketsPackageAndInstallsIt() throws Exception {
		manager.loadLazyEntry("15");
		broadcasts.await(EntryManager.ACTION_LAZY_ENTRY_LOADED, DownloadCallback.makeUri(context, "15").toString());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		manager.openEntry(activity, (Entry) manager.getEntries("15", -1).get(0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] install = new Intent[1];
		Broadcasts.until(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertTrue(install[0].getData().getPath().endsWith("/1501_mkt.apk"));
		assertTrue(context.getContentResolver().openInputStream(install[0].getData()).read() != -1);
	}

	@Test
	public void aFailedLoadBroadcastsItsFailureWithTheListsUri() throws Exception {
		manager.loadLazyEntry("no_such_list");
		broadcasts.await(EntryManager.ACTION_ENTRY_FAILED, DownloadCallback.makeUri(context, "no_such_list").toString());
		assertNull(manager.getEntries("no_such_list", -1));
	}
}
