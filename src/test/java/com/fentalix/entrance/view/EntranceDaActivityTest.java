package com.fentalix.entrance.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.entry.Broadcasts;
import com.fentalix.controler.tools.entry.DownloadCallback;
import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.stub.ContentServer;
import com.fentalix.tool.ResourceUtil;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class EntranceDaActivityTest {

	private Application app;
	private ActivityController<EntranceDaActivity> screen;

	@Before
	public void setUp() throws Exception {
		ContentServer.start();
		app = RuntimeEnvironment.getApplication();
		Broadcasts broadcasts = new Broadcasts(app, EntryManager.ACTION_LAZY_ENTRY_LOADED);
		EntryManager.getInstance(app).loadLazyEntry("9");
		broadcasts.await(EntryManager.ACTION_LAZY_ENTRY_LOADED, DownloadCallback.makeUri(app, "9").toString());
	}

	/** Opens the own-ad entry of list "9" at this index and the ad screen it starts, once its ad has come. */
	private EntranceDaActivity openAd(int index) throws Exception {
		Entry entry = (Entry) EntryManager.getInstance(app).getEntries("9", -1).get(index);
		EntryManager.getInstance(app).openEntry(app, entry);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(EntranceDaActivity.class.getName(), started.getComponent().getClassName());
		screen = Robolectric.buildActivity(EntranceDaActivity.class, started).setup();
		final EntranceDaActivity activity = screen.get();
		Broadcasts.until(() -> activity.adView != null);
		return activity;
	}

	private static String text(View root, String id) {
		return ((TextView) root.findViewById(ResourceUtil.getId(root.getContext(), id))).getText().toString();
	}

	@Test
	public void anOwnAdShowsItsDetailsAndItsDownloadButtonDownloadsAndInstalls() throws Exception {
		final EntranceDaActivity activity = openAd(0);
		final AppAdActivityView ad = (AppAdActivityView) activity.adView;
		View root = ad.getView();
		assertEquals("天气小助手", text(root, "ad_app_name"));
		assertEquals("小编推荐", text(root, "ad_app_title"));
		assertEquals("1.2MB", text(root, "ad_app_size"));
		Broadcasts.until(() -> ad.appIcon.getDrawable() != null && ad.appImageTwo.getDrawable() != null);
		DataCollector.getInstance(app).flush();
		assertEquals(1, app.getSharedPreferences("data_collect", Context.MODE_PRIVATE).getInt("ggtj:1_ggxq", 0));

		root.findViewById(ResourceUtil.getId(activity, "ad_app_down")).performClick();
		assertFalse(activity.adVisible);
		assertEquals(View.GONE, activity.adContainer.getVisibility());
		Intent[] install = new Intent[1];
		Broadcasts.until(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertTrue(app.getContentResolver().openInputStream(install[0].getData()).read() != -1);
	}

	@Test
	public void aDialogAdShowsTheShortFormAndLeavesNoReceiverBehind() throws Exception {
		EntranceDaActivity activity = openAd(1);
		assertTrue(activity.adView instanceof AppAdDialogView);
		assertEquals("记事本", text(activity.adView.getView(), "ad_app_name"));
		screen.destroy();
		for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
			assertFalse(registered.broadcastReceiver instanceof AppAdDialogReceiver);
		}
	}
}
