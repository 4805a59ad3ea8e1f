package com.fentalix.da.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.AppConnect;
import com.fentalix.controler.tools.entry.Broadcasts;
import com.fentalix.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DaEngineTest {

	/** 记录引擎的回调，和DAActivity的回调一样由payStart交给引擎 */
	static class Controller implements AdController {
		int allowed, noNetwork, pointPage;

		public void markAllowed(TaskInfo task) {
			allowed++;
		}

		public void onNetworkUnavailable(Context context) {
			noNetwork++;
		}

		public void openPointPage(Context context) {
			pointPage++;
		}
	}

	private Activity activity;
	private DaEngine engine;
	private Controller controller = new Controller();
	private TaskInfo payInfo;

	@Before
	public void setUp() throws Exception {
		ContentServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		engine = DaEngine.getInstance(activity);
		start();
		payInfo = new TaskInfo();
		payInfo.guidePics = "point/pay_guide";
		payInfo.funKey = "theme_7";
		payInfo.multiple = 10;
		payInfo.theme = "主题";
	}

	@After
	public void tearDown() {
		DaEngine.getInstance(activity).release();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** DAActivity.onRestoreInstanceState的做法，等开关数据从服务器回来 */
	private void start() throws Exception {
		engine.start(activity, null);
		Broadcasts.until(() -> AdSwitcher.getInstance(activity).getStatus() != GettingStatus.GETTING);
	}

	/** DAActivity.payStart的做法 */
	private void payStart() {
		DaEngine.getInstance(activity).dispatchShow(activity, payInfo, controller);
		idle();
	}

	/** 给bobo平台的账户加point，再像DAActivity.onResume一样重新加载 */
	private void earn(int points) {
		idle();
		AppConnect.getInstance(activity).awardPoints(points);
		engine.resetPlatform();
		idle();
	}

	private int broadcasts(String action) {
		int n = 0;
		for (Intent intent : shadowOf((Application) activity.getApplicationContext()).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void startPutsBoboFirstWithTheServersSwitchesAndWatchesTheNetwork() {
		assertTrue(engine.platforms.get("FIRST_DA_TYPE") instanceof com.fentalix.da.wrapper.bobo.SubDaPlatform);
		assertNull(engine.platforms.get("SECOND_DA_TYPE"));
		AdSwitcher switcher = AdSwitcher.getInstance(activity);
		assertEquals(GettingStatus.HAVE_GOT, switcher.getStatus());
		assertTrue(switcher.isBannerEnabled() && switcher.isOffersEnabled());

		engine.setUseMode(1);
		AppConnect.getInstance(activity).awardPoints(7);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(7, engine.getPoints());
	}

	@Test
	public void tooFewPointsOpensThePointPageAndDeductsNothing() {
		earn(9);
		payStart();
		assertEquals(1, controller.pointPage);
		assertEquals(0, controller.allowed);
		assertEquals(9, engine.getPoints());
		assertEquals(1, engine.getUseMode());
		assertFalse(AdSwitcher.getInstance(activity).isFeaturePermitted(payInfo));
	}

	@Test
	public void enoughPointsDeductsThePriceOnceThenTheFeatureIsFree() {
		earn(25);
		int changes = broadcasts("com.fentalix.da.wrapper.point_change");
		payStart();
		assertEquals(1, controller.allowed);
		assertEquals(15, engine.getPoints());
		assertEquals(changes + 1, broadcasts("com.fentalix.da.wrapper.point_change"));
		assertTrue(engine.isModeThree());

		payStart();
		engine.checkTask(controller);
		assertEquals(3, controller.allowed);
		assertEquals(15, engine.getPoints());
		assertEquals(0, controller.pointPage);
	}

	@Test
	public void withoutNetworkTheCallerIsTold() {
		idle();
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		payStart();
		assertEquals(1, controller.noNetwork);
		assertEquals(0, controller.allowed + controller.pointPage);
	}

	@Test
	public void whilePointsLoadADialogWaitsThenRetries() {
		engine.resetPlatform();
		engine.dispatchShow(activity, payInfo, controller);
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		assertEquals(0, controller.pointPage);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertFalse(wait.isShowing());
		assertEquals(1, controller.pointPage);
	}

	@Test
	public void useModeNeverFalls() {
		engine.setUseMode(3);
		engine.setUseMode(1);
		assertEquals(3, engine.getUseMode());
		assertEquals(1, broadcasts("com.fentalix.da.wrapper.use_mode_change"));
	}

	@Test
	public void withinTheOpenTimeAfterTheFirstStartAFeatureIsFree() {
		AdSwitcher switcher = AdSwitcher.getInstance(activity);
		Bundle state = new Bundle();
		switcher.saveState(state);
		state.putInt("switch_open_time", 1);
		switcher.restoreState(state);
		idle();
		payStart();
		assertEquals(1, controller.allowed);
		assertEquals(0, controller.pointPage);
		assertFalse(switcher.isFeaturePermitted(payInfo));
	}

	@Test
	public void savedTaskAndSwitchesComeBack() throws Exception {
		earn(25);
		payStart();
		AdSwitcher.getInstance(activity).enableAll();
		Bundle state = new Bundle();
		engine.saveTaskState(state);
		AdSwitcher.getInstance(activity).disableAll();
		engine.release();

		engine = DaEngine.getInstance(activity);
		engine.initFromBundle(activity, state);
		assertEquals("theme_7", engine.getTask().funKey);
		assertEquals(10, engine.getTask().multiple);
		assertTrue(AdSwitcher.getInstance(activity).isOffersEnabled());
		start();
		engine.checkTask(controller);
		assertEquals(2, controller.allowed);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void adViewsFollowTheSwitches() {
		idle();
		AdSwitcher switcher = AdSwitcher.getInstance(activity);
		View a = new View(activity), b = new View(activity), c = new View(activity);
		switcher.enableAll();
		engine.buildQuitDialog(activity, a, b, c);
		LinearLayout quit = (LinearLayout) a.getParent();
		assertEquals("弹出广告", text(quit.getChildAt(1)));
		LinearLayout banner = new LinearLayout(activity);
		engine.showBanner(activity, banner);
		assertEquals("横幅广告", text(banner.getChildAt(0)));
		engine.showJfqView(activity, payInfo);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		engine.showAdText(activity, "分享");
		ViewGroup shown = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		LinearLayout textDialog = (LinearLayout) shown.getChildAt(0);
		assertEquals("分享", text(textDialog.getChildAt(0)));
		assertEquals("弹出广告", text(textDialog.getChildAt(1)));

		switcher.disableAll();
		Dialog offers = ShadowDialog.getLatestDialog();
		engine.showJfqView(activity, payInfo);
		assertSame(offers, ShadowDialog.getLatestDialog());
		banner = new LinearLayout(activity);
		engine.showBanner(activity, banner);
		assertEquals(0, banner.getChildCount());
		engine.buildQuitDialog(activity, new View(activity), b, c);
		assertSame(b.getParent(), c.getParent());
	}
}
