package com.fentalix.entrance.view.freedom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.controler.tools.ToolsHelper;
import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.entry.Broadcasts;
import com.fentalix.controler.tools.entry.DownloadCallback;
import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.UriSource;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.da.wrapper.AdSwitcher;
import com.fentalix.da.wrapper.DaEngine;
import com.fentalix.entrance.search.activity.SearchActivity;
import com.fentalix.screensaver.view.content.activity.MainActivity;
import com.fentalix.stub.ContentServer;
import com.fentalix.tool.ResourceUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EntryItemViewTest {

	private Application app;
	private List<Entry> row;

	@Before
	public void setUp() throws Exception {
		ContentServer.start();
		app = RuntimeEnvironment.getApplication();
		// the launcher fetches the rows of the lists
		Broadcasts broadcasts = new Broadcasts(app, EntryManager.ACTION_ENTRY_LOADED);
		Robolectric.buildActivity(MainActivity.class).setup();
		broadcasts.await(EntryManager.ACTION_ENTRY_LOADED, DownloadCallback.makeUri(app, "7").toString());
		broadcasts.await(EntryManager.ACTION_ENTRY_LOADED, DownloadCallback.makeUri(app, "9").toString());
		row = UriSource.loadEntries(app, "7");
		row.addAll(UriSource.loadEntries(app, "9"));
	}

	@After
	public void tearDown() {
		try {
			DaEngine.getInstance(app).release();
		} catch (IllegalArgumentException e) {
			// the ad test has released it
		}
		com.fentalix.screensaver.controler.content.ScreenSaverManager.getInstance(app).release();
	}

	/** The text shown by the view or its first descendant that shows one. */
	private static String shown(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = shown(((ViewGroup) view).getChildAt(i));
			if (text != null && text.length() > 0) {
				return text;
			}
		}
		return null;
	}

	private Entry entry(String text) {
		for (Entry entry : row) {
			if (entry.getText().equals(text)) {
				return entry;
			}
		}
		throw new AssertionError(text);
	}

	/** The tool widget's button, tapped. */
	private TextView tap(String tool) {
		ViewGroup item = (ViewGroup) new EntryItemView(app, entry(tool)).getView();
		TextView button = (TextView) ((ViewGroup) item.getChildAt(item.getChildCount() - 1)).getChildAt(0);
		button.performClick();
		return button;
	}

	private String nextAction() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		return intent == null ? null : intent.getAction();
	}

	@Test
	public void theNewListsRowShowsItsEntryAndATapRecordsAndOpensIt() {
		// as the new list builds it: the application context and the first entry of "7"
		View view = new EntryItemView(app, row.get(0)).getView();
		assertEquals("搜索网页和应用", ((TextView) view.findViewById(ResourceUtil.getId(app, "entrance_item_text"))).getText());
		assertNotNull(((ImageView) view.findViewById(ResourceUtil.getId(app, "entrance_item_image"))).getDrawable());

		view.performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		DataCollector.getInstance(app).flush();
		assertEquals(1, app.getSharedPreferences("data_collect", Context.MODE_PRIVATE).getInt("rktj:701", 0));
	}

	@Test
	public void anEntryThatIsNotOpenIsNotStarted() {
		new EntryItemView(app, entry("即将开放")).getView().performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void toolEntriesShowWidgetsThatActOnTheDevice() throws Exception {
		CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
		CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
		shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
		shadowOf(cameras).addCamera("0", flash);
		assertEquals("手电筒：开", tap("light").getText());
		assertTrue(shadowOf(cameras).getTorchMode("0"));
		ToolsHelper.release(app);
		assertFalse(shadowOf(cameras).getTorchMode("0"));

		ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("other", 2, new String[] { "com.example.other" });
		other.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(other));
		tap("clean");
		assertEquals("已清理1个后台应用", ShadowToast.getTextOfLatestToast());

		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		boolean wasOn = wifi.isWifiEnabled();
		assertEquals(wasOn ? "WLAN：关" : "WLAN：开", tap("wifi").getText());
		assertEquals(!wasOn, wifi.isWifiEnabled());

		tap("mobiledata");
		assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, nextAction());
		tap("lenovo_clean");
		assertEquals(StorageManager.ACTION_MANAGE_STORAGE, nextAction());
		tap("jump");
		assertEquals(SearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aToolEntryOfAnUnknownTypeShowsAnEmptyRow() {
		Entry unknown = entry("clean");
		unknown.setText("nosuch");
		ViewGroup item = (ViewGroup) new EntryItemView(app, unknown).getView();
		assertEquals(ResourceUtil.getId(app, "entrance_item_text"), item.getChildAt(item.getChildCount() - 1).getId());
	}

	@Test
	public void adToolEntriesShowTheAdPlatformsBannerAndPopAd() throws Exception {
		DaEngine engine = DaEngine.getInstance(app);
		engine.start(app, null);
		try {
			Broadcasts.until(() -> AdSwitcher.getInstance(app).isBannerEnabled());
			assertEquals("横幅广告", shown(new EntryItemView(app, entry("pop_gg")).getView()));
			assertEquals("弹出广告", shown(new EntryItemView(app, entry("banner_gg")).getView()));
		} finally {
			engine.release();
		}
	}

	@Test
	public void theRotatingPanelShowsTheNextPageEvery5Seconds() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FreedomEntranceView panel = new FreedomEntranceView(activity, new ArrayList<Entry>(row.subList(0, 8)), 3);
		activity.setContentView(panel);
		shadowOf(Looper.getMainLooper()).idle();
		List<String> ids = new ArrayList<String>();
		for (int page = 0; page < 3; page++) {
			assertEquals(3, panel.getChildCount());
			for (Entry entry : panel.pageEntries) {
				ids.add(entry.getId());
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		}
		assertEquals("[701, 702, 703, 704, 705, 706, 707, 708, 701]", ids.toString());
	}
}
