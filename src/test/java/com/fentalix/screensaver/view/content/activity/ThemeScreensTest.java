package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.entry.Broadcasts;
import com.fentalix.controler.tools.entry.UriSource;
import com.fentalix.da.wrapper.AdSwitcher;
import com.fentalix.da.wrapper.DaEngine;
import com.fentalix.da.wrapper.GettingStatus;
import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.PathUtils;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.screensaver.view.content.adapter.GalleryItemHolder;
import com.fentalix.screensaver.view.content.launcher.LauncherStore;
import com.fentalix.screensaver.view.content.launcher.ResourceHelper;
import com.fentalix.screensaver.view.saver.ScreenPreviewActivity;
import com.fentalix.screensaver.view.saver.ScreenSaverActivity;
import com.fentalix.stub.ContentServer;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.FastClickGuard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** 锁屏列表和详情页，内容来自替身服务器 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeScreensTest {

	private static final String TITLE = "sp_detail_main_text_title", APPLY = "sp_detail_main_button_apply_screen",
			CHANGE_BG = "spdetail_message_layout_change_bg", LIKE = "spdetail_message_layout_like";
	private final Application app = RuntimeEnvironment.getApplication();
	private ScreenSaverManager manager;
	/** 最新列表：0 竹林(20积分)，2 枫叶(免费)，9 湖畔(不能换背景) */
	private List themes;

	private Broadcasts broadcasts;

	private static final String[] ACTIONS = { "screen_new _resource_loaded", "screen_hot _resource_loaded",
			"screen_resource_loaded", "screen_resource_nomore", "server_err", "screen_group_loaded",
			"com.fentalix.entry.ENTRY_LOADED", "screen_resource_zip_loaded", "screen_set_finish",
			"screen_resource_broswer_finish", "screen_resource_deleted", "screen_alike_end", "screen_bg_data_loaded",
			"screensaver_local_loaded", "screen_has_update", "screen_download_end", "screen_s_preview_loaded",
			"com.fentalix.entry.ENTRY_FAILED" };

	@Before
	public void setUp() throws Exception {
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		ContentServer.start();
		ReflectionHelpers.setStaticField(DaEngine.class, "instance", null);
		ReflectionHelpers.setStaticField(FastClickGuard.class, "lastClickTime", -1000000L);
		ScreenSaverManager.getInstance(app).release();
		manager = ScreenSaverManager.getInstance(app);
		broadcasts = new Broadcasts(app, ACTIONS);
	}

	private static View view(Activity activity, String id) {
		return activity.findViewById(ResourceUtil.getId(activity, id));
	}

	private static String text(Activity activity, String id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	/** 等过防连点的间隔 */
	private static void click(Activity activity, String id) {
		idle(600);
		view(activity, id).performClick();
	}

	private static void tap(View view, int x, int y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static boolean back(Activity activity) {
		boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(1000);
		return handled;
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private Intent await(String action) throws InterruptedException {
		Intent intent = broadcasts.await(action, null);
		idle(10);
		return intent;
	}

	private boolean sent(String action) {
		idle(10);
		return broadcasts.sent(action);
	}

	/** 丢下没做完的下载，免得广播落到下一个测试 */
	@After
	public void tearDown() {
		DownloadManager.getInstance().clearAll();
		manager.release();
		try {
			DaEngine.getInstance(app).release();
		} catch (IllegalArgumentException e) {
			// 引擎没有启动过
		}
	}

	/** 如同主界面启动扣点引擎，再取最新列表 */
	private void newList() throws Exception {
		DaEngine.getInstance(app).start(app, null);
		Broadcasts.until(() -> AdSwitcher.getInstance(app).getStatus() != GettingStatus.GETTING);
		manager.loadNewPage(1, 18);
		await("screen_new _resource_loaded");
		themes = manager.getNewResources();
	}

	private String title(int position) {
		return ((CommonResource) themes.get(position)).getResourceTitle();
	}

	private ActivityController<DetailBroadCast> controller(Intent intent) {
		ActivityController<DetailBroadCast> controller = Robolectric.buildActivity(DetailBroadCast.class, intent).setup();
		idle(100);
		return controller;
	}

	/** 最新列表里点了第position个锁屏 */
	private DetailBroadCast open(int position, String... extras) {
		Intent intent = new Intent(app, DetailBroadCast.class).putExtra("comResourceType", "-4")
				.putExtra("com.resource.position", position);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return controller(intent).get();
	}

	private DetailBroadCast local() {
		return controller(new Intent(app, DetailBroadCast.class).putExtra("comResourceType", "-2")
				.putExtra("com.spdetail.init", true)).get();
	}

	private DetailBroadCast downloaded(int position) throws Exception {
		DetailBroadCast activity = open(position);
		click(activity, "sp_detail_main_button_download");
		assertEquals("正在下载...", text(activity, "sp_detail_main_text_process"));
		await("screen_resource_zip_loaded");
		return activity;
	}

	@Test
	public void showsTheTappedThemeAndSelectingOrTappingShowsTheInfo() throws Exception {
		newList();
		DetailBroadCast activity = open(0);
		CommonResource theme = (CommonResource) themes.get(0);
		assertEquals(theme.getResourceTitle(), text(activity, TITLE));
		assertEquals(theme.getDownloadPoint() + "", text(activity, "spdetail_message_text_download_unit"));
		assertEquals(theme.getLike() + "", text(activity, "spdetail_message_text_like_time"));
		assertEquals("20", text(activity, "spdetail_message_text_point"));
		assertTrue(text(activity, "sp_detail_main_text_process").matches("点击下载 +\\(\\d+KB\\)"));
		// 画廊的滑动动画在测试里停不下来
		activity.gallery.setSelection(1);
		idle(100);
		assertEquals(title(1), text(activity, TITLE));
		tap(activity.gallery, activity.gallery.getWidth() / 2, activity.gallery.getHeight() / 2);
		GalleryItemHolder item = (GalleryItemHolder) activity.gallery.getSelectedView().getTag();
		assertEquals(Boolean.TRUE, item.table.getTag());
		assertNotNull(item.image.getAnimation());
	}

	@Test
	public void pricedApplyWithoutPointsAppliesNothingButTryUseInModeTwoDoes() throws Exception {
		newList();
		DetailBroadCast activity = downloaded(0);
		click(activity, APPLY);
		idle(1000);
		// 积分不够：打开积分墙
		assertEquals(1, DaEngine.getInstance(app).getUseMode());
		android.view.ViewGroup wall = (android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		assertEquals("积分墙", ((TextView) wall.getChildAt(0)).getText().toString());
		assertFalse(sent("screen_set_finish"));
		assertFalse(LauncherStore.getInstance(app).getBoolean("screen_switcher"));

		View tryUse = view(activity, "sp_detail_main_button_try_use");
		assertEquals(View.GONE, tryUse.getVisibility());
		DaEngine.getInstance(app).setUseMode(2);
		idle(100);
		assertEquals(View.VISIBLE, tryUse.getVisibility());
		click(activity, "sp_detail_main_button_try_use");
		assertEquals(((CommonResource) themes.get(0)).getResourceId(), await("screen_set_finish").getStringExtra("id"));
	}

	@Test
	public void previewOpensThePreviewScreenAtOnceWhenAskedFor() throws Exception {
		newList();
		DetailBroadCast activity = downloaded(2);
		click(activity, "sp_detail_main_button_broswer");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		await("screen_resource_broswer_finish");
		idle(2500);
		Intent preview = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScreenPreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(1, preview.getIntExtra("screen.saver.tag", 0));

		activity = open(2, "com.open.class", "sp_detail_broswer");
		await("screen_resource_broswer_finish");
		idle(2500);
		assertEquals(preview.getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());
	}

	@Test
	public void deleteRemovesADownloadedThemeButNotABuiltInOne() throws Exception {
		newList();
		DetailBroadCast activity = downloaded(2);
		click(activity, "spdetail_message_image_delete");
		await("screen_resource_deleted");
		assertFalse(new File(((CommonResource) themes.get(2)).getResourcePath()).exists());
		assertEquals("删除" + title(2) + "主题锁屏成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(title(3), text(activity, TITLE));

		manager.loadLocalResources(app);
		await("screensaver_local_loaded");
		click(local(), "spdetail_message_image_delete");
		assertEquals("内置的锁屏不能删除", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(((CommonResource) manager.getAssetResources().get(0)).getResourcePath()).exists());
	}

	@Test
	public void shareSendsTheThemeWithItsTitle() throws Exception {
		newList();
		DetailBroadCast activity = open(2);
		await("screen_s_preview_loaded");
		click(activity, "spdetail_message_image_enjoy");
		Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(title(2)));
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void likeCountsOnlyOnce() throws Exception {
		newList();
		DetailBroadCast activity = open(2);
		String liked = ((CommonResource) themes.get(2)).getLike() + 1 + "";
		click(activity, LIKE);
		assertEquals(liked, text(activity, "spdetail_message_text_like_time"));
		await("screen_alike_end");
		click(activity, LIKE);
		idle(500);
		assertFalse(sent("screen_alike_end"));
		assertEquals(liked, text(activity, "spdetail_message_text_like_time"));
	}

	@Test
	public void chosenBackgroundOrPhotoIsAppliedWithTheTheme() throws Exception {
		newList();
		click(open(9), CHANGE_BG);
		assertEquals("这个锁屏不支持更换背景", ShadowToast.getTextOfLatestToast());
		click(open(2), CHANGE_BG);
		assertEquals("请先下载这个锁屏", ShadowToast.getTextOfLatestToast());

		DetailBroadCast activity = downloaded(2);
		click(activity, CHANGE_BG);
		idle(1000);
		await("screen_bg_data_loaded");
		ListView grid = (ListView) view(activity, "bgs_pull_refresh_grid_image");
		assertEquals(4, grid.getAdapter().getCount());
		grid.performItemClick(null, 2, 2);
		BgResource sky = ResourceHelper.getBgResource(activity);
		assertEquals("sky", sky.getName());
		click(activity, APPLY);
		await("screen_set_finish");
		assertEquals(new File(sky.getBigPicturePath()).length(), new File(PathUtils.getSaverPath(app), "bg/1.jpg").length());

		grid.performItemClick(null, 0, 0);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertEquals(manager.getCropBgPath(), ResourceHelper.getBgResource(activity).getBigPicturePath());
	}

	/** 广告锁屏应用后取它推荐的入口，取不到也关掉等待框 */
	@Test
	public void aFailedEntryLoadClosesTheWaitDialog() throws Exception {
		newList();
		DetailBroadCast activity = open(2);
		activity.showPayDialog();
		activity.dialog.show();
		activity.dialogShowing = true;
		UriSource.loadLazy(app, ((CommonResource) themes.get(2)).getIntroduction());
		await("com.fentalix.entry.ENTRY_FAILED");
		assertFalse(activity.dialog.isShowing());
	}

	@Test
	public void backClosesTheBackgroundsThenTheMenuThenTheScreen() throws Exception {
		newList();
		DetailBroadCast activity = downloaded(2);
		// 音量键留给系统
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		click(activity, CHANGE_BG);
		click(activity, "sp_detail_main_image_settings");
		idle(1000);
		View menu = view(activity, "sp_detail_layout_hidden_menu");
		assertEquals(View.VISIBLE, menu.getVisibility());
		back(activity);
		assertEquals(View.VISIBLE, activity.gallery.getVisibility());
		assertEquals(View.VISIBLE, menu.getVisibility());
		back(activity);
		assertEquals(View.INVISIBLE, menu.getVisibility());
		back(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void homeModeShowsTheBundledThemesAndLeadsToTheLists() throws Exception {
		newList();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ActivityController<DetailBroadCast> controller = controller(main.entries.get("main_entry_theme_local"));
		DetailBroadCast activity = controller.get();
		await("screensaver_local_loaded");
		assertEquals(2, activity.gallery.getCount());
		assertEquals(View.GONE, view(activity, LIKE).getVisibility());
		ImageView more = (ImageView) view(activity, "sp_detail_main_view_more");
		assertEquals(ResourceUtil.getDrawableId(app, "image_more_1"), shadowOf(more.getDrawable()).getCreatedFromResId());

		click(activity, "sp_detail_main_view_more");
		MainActivity lists = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals(main.entries.get("tab_combain_resource").getComponent(), shadowOf(lists).getNextStartedActivity().getComponent());

		back(activity);
		assertFalse(activity.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		GalleryItemHolder item = (GalleryItemHolder) activity.gallery.getSelectedView().getTag();
		controller.destroy();
		assertTrue(((BitmapDrawable) item.image.getDrawable()).getBitmap().isRecycled());
	}

	@Test
	public void leftOverFamilyPackagesAreOfferedForUninstall() throws Exception {
		newList();
		PackageInfo old = new PackageInfo();
		old.packageName = "com.fentalix.screensaver.old";
		shadowOf(app.getPackageManager()).installPackage(old);
		new File(PathUtils.getPackageRoot() + old.packageName).mkdirs();
		manager.loadLocalResources(app);
		await("screensaver_local_loaded");
		DetailBroadCast activity = local();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("删除应用", shadowOf(confirm).getTitle().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(10);
		Intent delete = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals(old.packageName, delete.getData().getSchemeSpecificPart());
	}

	/** 点更新：下载时有通知 */
	private void acceptUpdate() throws Exception {
		AlertDialog update;
		do {
			await("screen_has_update");
		} while ((update = (AlertDialog) ShadowDialog.getLatestDialog()) == null);
		assertEquals("版本更新", shadowOf(update).getTitle().toString());
		shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		idle(10);
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// 只跑到点击处理完：下载结束的广播只能在它之后
		while (update.isShowing()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		await("screen_download_end");
		assertTrue(new File(app.getFilesDir(), "update.apk").length() > 0);
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
	}

	@Test
	public void updateFoundIsOfferedAndDownloadedWithANotification() throws Exception {
		newList();
		Robolectric.buildActivity(MainActivity.class).setup();
		acceptUpdate();
		AdSwitcher.getInstance(app).disableAll();
		open(2, "com.from.class", "welcome_activity");
		// 这次检查可能赶在页面注册之前回来，再查一次
		await("screen_has_update");
		manager.setAutoMode(true);
		acceptUpdate();
	}

	@Test
	public void themeFoundInTheHotListIsDownloadedAppliedAndShownWhenTheScreenGoesOff() throws Exception {
		newList();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		view(main, "main_layout_entries").findViewWithTag("tab_combain_resource").performClick();
		LSClassActivity list = Robolectric.buildActivity(LSClassActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		List hot = list.getCurrentResources();
		while (hot.isEmpty()) {
			await("screen_hot _resource_loaded");
		}
		int free = 0;
		while (((CommonResource) hot.get(free)).getPayPoint() != 0) {
			free++;
		}
		ListView rows = list.resourceList;
		while (rows.getLastVisiblePosition() < free / 3) {
			rows.scrollListBy(100);
		}
		tap(rows, list.screenWidth * (free % 3 * 2 + 1) / 6, rows.getChildAt(free / 3 - rows.getFirstVisiblePosition()).getBottom() - 10);
		idle(500);
		DetailBroadCast detail = controller(shadowOf(list).getNextStartedActivity()).get();
		CommonResource theme = (CommonResource) hot.get(free);
		assertEquals(theme.getResourceTitle(), text(detail, TITLE));
		click(detail, "sp_detail_main_button_download");
		await("screen_resource_zip_loaded");
		click(detail, APPLY);
		await("screen_set_finish");
		idle(2500);
		assertTrue(LauncherStore.getInstance(app).getBoolean("screen_switcher"));
		assertEquals(Intent.ACTION_SEND, shadowOf(app).getNextStartedActivity().getAction());

		shadowOf(app).clearNextStartedActivities();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(100);
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(ScreenSaverActivity.class.getName(), lock.getComponent().getClassName());
		ScreenSaverActivity screen = Robolectric.buildActivity(ScreenSaverActivity.class, lock).setup().get();
		assertFalse(screen.isFinishing());
		assertNotNull(screen.getScreenSaverLayout());
		assertTrue(new File(PathUtils.getSaverPath(app), theme.getResourceId()).isDirectory());
	}

	private LSClassActivity list(String type, String name) {
		Intent intent = new Intent(app, LSClassActivity.class).putExtra("comResourceType", type)
				.putExtra("comResourceName", name);
		LSClassActivity activity = Robolectric.buildActivity(LSClassActivity.class, intent).setup().get();
		idle(100);
		return activity;
	}

	/** 第row行第column格是第3row+column个锁屏 */
	private static void assertCell(LSClassActivity activity, int row, int column) {
		ListView list = activity.resourceList;
		View cell = list.getAdapter().getView(row, null, list).findViewById(
				ResourceUtil.getId(activity, "resource_cell_" + column));
		assertEquals(((CommonResource) activity.getCurrentResources().get(row * 3 + column)).getResourceTitle(),
				((TextView) cell.findViewById(ResourceUtil.getId(activity, "resource_cell_title"))).getText().toString());
	}

	private static void scrollToEnd(LSClassActivity activity) {
		for (int i = 0; i < 20; i++) {
			activity.resourceList.scrollListBy(300);
		}
		idle(100);
		activity.onScrollStateChanged(activity.resourceList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void newListShowsThreeARowPagesUntilNoMoreAndBackLeavesIt() throws Exception {
		LSClassActivity activity = list("-4", null);
		await("screen_new _resource_loaded");
		assertEquals(6, activity.adapter.getCount());
		assertCell(activity, 1, 1);
		scrollToEnd(activity);
		await("screen_new _resource_loaded");
		assertEquals(8, activity.adapter.getCount());
		scrollToEnd(activity);
		await("screen_resource_nomore");
		assertEquals("没有更多锁屏了", ShadowToast.getTextOfLatestToast());
		assertEquals(0, activity.resourceList.getFooterViewsCount());
		back(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aPageLoadedWhileTheFingerIsDownIsShownAfterItLifts() throws Exception {
		LSClassActivity activity = list("-4", null);
		await("screen_new _resource_loaded");
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
		activity.onTouch(activity.resourceList, touch);
		scrollToEnd(activity);
		await("screen_new _resource_loaded");
		touch.setAction(MotionEvent.ACTION_UP);
		activity.onTouch(activity.resourceList, touch);
		idle(3000);
		// 列表看到了新的一页(加上底部的加载行)
		assertEquals(activity.adapter.getCount() + 1, activity.resourceList.getCount());
	}

	@Test
	public void theCellTappedOpensThatThemeBelowTheEntryRow() throws Exception {
		UriSource.prefetch(app, "7");
		await("com.fentalix.entry.ENTRY_LOADED");
		LSClassActivity activity = list("-4", null);
		await("screen_new _resource_loaded");
		View row = activity.resourceList.getChildAt(1);
		assertEquals(View.VISIBLE, row.findViewById(ResourceUtil.getId(activity, "resource_row_entry")).getVisibility());
		tap(activity.resourceList, activity.screenWidth * 5 / 6, row.getBottom() - 10);
		idle(500);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailBroadCast.class.getName(), detail.getComponent().getClassName());
		assertEquals(5, detail.getIntExtra("com.resource.position", -1));
		assertEquals("-4", detail.getStringExtra("comResourceType"));
		assertCell(activity, 1, 2);
	}

	@Test
	public void categoryTitleOpensThePopupAndAGroupSwitchesTheList() throws Exception {
		manager.loadGroups();
		await("screen_group_loaded");
		LSClassActivity activity = list("1", "风景");
		await("screen_resource_loaded");
		view(activity, "class_layout_title").performClick();
		assertTrue(activity.typePopup.isShowing());
		assertNotNull(view(activity, "ls_resource_type").getAnimation());
		ListView groups = (ListView) activity.typePopup.getContentView()
				.findViewById(ResourceUtil.getId(activity, "resource_type_list"));
		assertEquals(2, groups.getAdapter().getCount());
		groups.getAdapter().getView(1, null, groups).performClick();
		assertEquals("2", await("screen_resource_loaded").getStringExtra("value"));
		assertFalse(activity.typePopup.isShowing());
		assertEquals("可爱", text(activity, "class_text_title"));
		assertEquals("2", ((CommonResource) activity.getCurrentResources().get(0)).getResourceType());
		assertCell(activity, 0, 0);
	}

	@Test
	public void settingsOpenTheSidePanelWhichBackClosesFirst() throws Exception {
		LSClassActivity activity = list("1", "风景");
		view(activity, "class_image_settings").performClick();
		idle(1000);
		View panel = view(activity, "class_layout_operation_view");
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertTrue(back(activity));
		assertEquals(View.INVISIBLE, panel.getVisibility());
		back(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void serverErrorShowsItsTextAndAFailedPageIsRetriedFromTheFooter() throws Exception {
		LSClassActivity missing = list("9", "无");
		await("server_err");
		assertEquals(View.VISIBLE, missing.errorText.getVisibility());
		assertEquals(View.GONE, missing.insideLayout.getVisibility());

		LSClassActivity activity = list("-3", null);
		await("screen_hot _resource_loaded");
		app.sendBroadcast(new Intent("download_err").putExtra("value", "-3"));
		idle(10);
		assertEquals(View.VISIBLE, activity.loadFailText.getVisibility());
		activity.loadFailText.performClick();
		assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
		await("screen_hot _resource_loaded");
		assertEquals(8, activity.adapter.getCount());
	}
}
