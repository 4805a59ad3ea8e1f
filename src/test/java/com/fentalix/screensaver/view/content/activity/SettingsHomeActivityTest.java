package com.fentalix.screensaver.view.content.activity;

import static com.fentalix.screensaver.view.content.activity.SettingsActivityTest.click;
import static com.fentalix.screensaver.view.content.activity.SettingsActivityTest.confirm;
import static com.fentalix.screensaver.view.content.activity.SettingsActivityTest.value;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.screensaver.view.content.launcher.LauncherStore;
import com.fentalix.tool.ResourceUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class SettingsHomeActivityTest {

	private static final String COMPANION = "com.fentalix.screensaverson";
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowPackageManager pm = shadowOf(app.getPackageManager());
	private final ScreenSaverManager manager = ScreenSaverManager.getInstance(app);

	@After
	public void release() {
		manager.release();
	}

	/** 装一个有HOME的包 */
	private ComponentName home(String pkg, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = 1;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		pm.installPackage(info);
		return homeActivity(new ComponentName(pkg, pkg + ".Home"), label);
	}

	private ComponentName homeActivity(ComponentName component, String label) {
		pm.addActivityIfNotPresent(component).nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(component, filter);
		return component;
	}

	/** 两个桌面，没有默认的：系统的选择框(包名android)回答HOME */
	private ComponentName[] launchersWithoutDefault() {
		ComponentName[] launchers = { home("com.example.a", "桌面A"), home("com.example.b", "桌面B") };
		pm.setShouldShowActivityChooser(true);
		return launchers;
	}

	private static View view(Activity activity, String name) {
		return activity.findViewById(ResourceUtil.getId(activity, name));
	}

	private Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static byte[] bytes(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1;) {
			out.write(b);
		}
		in.close();
		return out.toByteArray();
	}

	@Test
	public void settingsLockHomeRowOpensTheLockHomeScreenWhoseBackCloses() {
		click(Robolectric.buildActivity(SettingsActivity.class).setup().get().lockHomeSwitcher);
		Intent intent = started();
		assertEquals(SettingsHomeActivity.class.getName(), intent.getComponent().getClassName());
		launchersWithoutDefault();
		SettingsHomeActivity activity = Robolectric.buildActivity(SettingsHomeActivity.class, intent).setup().get();
		click(view(activity, "settings_back_imageview"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutTheCompanionTheImageInstallsItAndTheReturnSaysSoOnce() throws Exception {
		launchersWithoutDefault();
		ActivityController<SettingsHomeActivity> controller = Robolectric.buildActivity(SettingsHomeActivity.class).setup();
		SettingsHomeActivity activity = controller.get();
		View install = view(activity, "settings_lockhome_image_install_normal");
		View rows = view(activity, "settings_lockhome_layout_lockhome");
		View lastInstall = view(activity, "setting_lockhome_last_install");
		assertEquals(View.GONE, view(activity, "settings_lockhome_image_install").getVisibility());
		assertEquals(View.GONE, rows.getVisibility());
		assertEquals("com.example.a", manager.getLockStatus("home"));

		install.performClick();
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertArrayEquals(bytes(app.getAssets().open("ScreenSaver_Son.apk")),
				bytes(app.getContentResolver().openInputStream(intent.getData())));

		home(COMPANION, "屏蔽HOME");
		controller.pause().resume();
		assertEquals(View.VISIBLE, lastInstall.getVisibility());
		assertEquals(View.GONE, view(activity, "settings_lockhome_text_title").getVisibility());
		assertEquals(View.GONE, install.getVisibility());
		assertEquals(View.VISIBLE, rows.getVisibility());
		assertEquals("桌面A", value(activity.setLauncherLayout));
		controller.pause().resume();
		assertEquals(View.GONE, lastInstall.getVisibility());
	}

	@Test
	public void openedFromTheScreenItShowsTheBigImageAndClosesWhenLeftUntouched() {
		launchersWithoutDefault();
		ActivityController<SettingsHomeActivity> controller = Robolectric.buildActivity(SettingsHomeActivity.class,
				new Intent(app, SettingsHomeActivity.class).putExtra("fromscreen", true)).setup();
		assertEquals(View.VISIBLE, view(controller.get(), "settings_lockhome_image_install").getVisibility());
		assertEquals(View.GONE, view(controller.get(), "settings_lockhome_image_install_normal").getVisibility());
		controller.pause();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void setLauncherListsOtherLaunchersWithTheStoredOneCheckedAndStoresTheChoice() {
		homeActivity(new ComponentName(app, MainActivity.class), "本应用");
		home(COMPANION, "屏蔽HOME");
		home("com.example.lock", "某某锁屏");
		launchersWithoutDefault();
		SettingsHomeActivity activity = Robolectric.buildActivity(SettingsHomeActivity.class).setup().get();
		assertEquals(View.VISIBLE, view(activity, "settings_lockhome_layout_lockhome").getVisibility());
		assertEquals("com.example.a", manager.getLockStatus("home"));
		assertEquals("桌面A", value(activity.setLauncherLayout));

		ViewGroup rows = openSetLauncher(activity);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			labels.add(((TextView) ((LinearLayout) rows.getChildAt(i)).getChildAt(2)).getText().toString());
		}
		assertEquals(Arrays.asList("桌面A", "桌面B"), labels);
		assertTrue(radio(rows, 0).isChecked());
		confirm(dialog());
		assertEquals("com.example.a", manager.getLockStatus("home"));

		rows = openSetLauncher(activity);
		click(radio(rows, 1));
		assertFalse(radio(rows, 0).isChecked());
		confirm(dialog());
		assertEquals("com.example.b", manager.getLockStatus("home"));
		assertEquals("桌面B", manager.getLockStatus("launcherName"));
		assertEquals("桌面B", value(activity.setLauncherLayout));

		rows = openSetLauncher(activity);
		assertTrue(radio(rows, 1).isChecked());
		click(rows.getChildAt(0));
		assertFalse(radio(rows, 1).isChecked());
		confirm(dialog());
		assertEquals("com.example.a", manager.getLockStatus("home"));
	}

	private static ViewGroup openSetLauncher(SettingsHomeActivity activity) {
		click(activity.setLauncherLayout);
		return (ViewGroup) ((ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
	}

	private static CompoundButton radio(ViewGroup rows, int i) {
		return (CompoundButton) ((LinearLayout) rows.getChildAt(i)).getChildAt(0);
	}

	@Test
	public void noDefaultHomeTurnsLockHomeOnAndItsDialogOpensTheHomeChooser() {
		home(COMPANION, "屏蔽HOME");
		launchersWithoutDefault();
		SettingsHomeActivity activity = Robolectric.buildActivity(SettingsHomeActivity.class).setup().get();
		assertTrue(LauncherStore.getInstance(app).getBoolean("lock_home"));
		assertFalse(LauncherStore.getInstance(app).getBoolean("clean_launcher"));
		assertTrue(activity.lockHomeLayout.isEnabled());
		assertFalse(activity.cleanLauncherLayout.isEnabled());

		click(activity.lockHomeLayout);
		confirm(dialog());
		Intent intent = started();
		assertEquals(Intent.ACTION_MAIN, intent.getAction());
		assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void onMiuiV5TheLockHomeDialogSaysToChooseTheDefaultDesktop() {
		ShadowSystemProperties.override("ro.miui.ui.version.name", "V5");
		home(COMPANION, "屏蔽HOME");
		launchersWithoutDefault();
		click(Robolectric.buildActivity(SettingsHomeActivity.class).setup().get().lockHomeLayout);
		ArrayList<View> texts = new ArrayList<View>();
		dialog().getWindow().getDecorView().findViewsWithText(texts, "先选择“默认桌面”", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, texts.size());
	}

	@Test
	public void aDefaultHomeTurnsCleanLauncherOnAndItsDialogOpensThatLaunchersDetails() {
		home(COMPANION, "屏蔽HOME");
		ComponentName b = launchersWithoutDefault()[1];
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		app.getPackageManager().addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_EMPTY, null, b);
		SettingsHomeActivity activity = Robolectric.buildActivity(SettingsHomeActivity.class).setup().get();
		assertFalse(LauncherStore.getInstance(app).getBoolean("lock_home"));
		assertTrue(activity.cleanLauncherLayout.isEnabled());

		click(activity.cleanLauncherLayout);
		confirm(dialog());
		Intent intent = started();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
		assertEquals("package:com.example.b", intent.getDataString());
	}

	/** 装的插件与ScreenSaver_Son.apk同版本(1)：提示升级，升级交出assets里launcher.apk(版本2)的内容；装了版本2则不提示 */
	@Test
	public void theCompanionAtTheOlderVersionIsOfferedTheBundledLauncherApk() throws Exception {
		home(COMPANION, "屏蔽HOME");
		launchersWithoutDefault();
		Robolectric.buildActivity(SettingsHomeActivity.class).setup();
		assertTrue(dialog().isShowing());
		confirm(dialog());
		assertFalse(dialog().isShowing());
		assertArrayEquals(bytes(app.getAssets().open("launcher.apk")),
				bytes(app.getContentResolver().openInputStream(started().getData())));

		pm.getInternalMutablePackageInfo(COMPANION).versionCode = 2;
		ShadowDialog.reset();
		Robolectric.buildActivity(SettingsHomeActivity.class).setup();
		assertNull(dialog());
	}

	@Test
	public void theOtherLockHomeScreenPromptsOnSonApkLowKeepsThePackageAndClosesOnDefaultHome() {
		home(COMPANION, "屏蔽HOME");
		launchersWithoutDefault();
		SettingsHomesActivity activity = Robolectric.buildActivity(SettingsHomesActivity.class,
				new Intent(app, SettingsHomesActivity.class).putExtra("sonapklow", true)).setup().get();
		assertTrue(dialog().isShowing());
		assertEquals("com.example.a", manager.getLockStatus("home"));
		assertEquals("桌面A", manager.getLockStatus("launcherName"));

		app.sendBroadcast(new Intent("com.fentalix.defaulthome"));
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}
}
