package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.screensaver.view.content.launcher.LauncherStore;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.settings.layout.BaseSettingLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private final LauncherStore store = LauncherStore.getInstance(RuntimeEnvironment.getApplication());

	@After
	public void release() {
		ScreenSaverManager.getInstance(RuntimeEnvironment.getApplication()).release();
	}

	/** 开关行的勾选状态 */
	static boolean checked(BaseSettingLayout row) {
		return ((CompoundButton) row.getChildAt(2)).isChecked();
	}

	/** 行上显示的值 */
	static String value(BaseSettingLayout row) {
		return ((TextView) row.getChildAt(1)).getText().toString();
	}

	/** 点一行，并让广播送达 */
	static void click(View row) {
		row.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** 点设置对话框的确定 */
	static void confirm(AlertDialog dialog) {
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	private static String lastRefreshKey() {
		List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("action_settings_refresh", last.getAction());
		return last.getStringExtra("key_settings_refresh");
	}

	@Test
	public void rowsStoreTheirValuesBroadcastTheirKeysAndShowThem() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(View.VISIBLE, activity.animationAcceleration.getVisibility());

		click(activity.screensaverSwitcher);
		assertTrue(store.getBoolean("screen_switcher"));
		assertEquals("screen_switcher", lastRefreshKey());
		assertTrue(checked(activity.screensaverSwitcher));

		click(activity.unlockAnim);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		RadioGroup entries = (RadioGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
		click(entries.getChildAt(1));
		confirm(dialog);
		assertEquals(1, store.getInt("unlock_anim"));
		assertEquals("unlock_anim", lastRefreshKey());
		assertEquals("动画2", value(activity.unlockAnim));

		click(activity.weatherCity);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText("杭州");
		confirm(dialog);
		assertEquals("杭州", store.getString("weather_city"));
		assertEquals("杭州", value(activity.weatherCity));
	}

	@Test
	public void backCloses() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		click(activity.findViewById(ResourceUtil.getId(activity, "settings_back_imageview")));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void patternSwitchOnTurnsPasswordOffAndAPatternCanBeSet() {
		store.putString("lock_password", "1111");
		store.putBoolean("lock_password_switcher", true);
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		SettingsActivity activity = controller.get();
		assertFalse(activity.lockPatternLayout.isEnabled());

		click(activity.lockPatternSwitcher);
		assertFalse(store.getBoolean("lock_password_switcher"));
		assertFalse(checked(activity.lockPasswordSwitcher));
		assertTrue(activity.lockPatternLayout.isEnabled());
		Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(LockPatternSetActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("lock_pattern", started.getStringExtra("key"));

		LockPatternSetActivity set = Robolectric.buildActivity(LockPatternSetActivity.class, started).setup().get();
		assertFalse(set.okButton.isEnabled());
		LockPatternSetActivityTest.draw(set, 2, 5, 8, 9);
		assertTrue(set.okButton.isEnabled());
		set.okButton.performClick();
		assertTrue(set.isFinishing());
		controller.pause().resume();
		assertEquals("2589", store.getString("lock_pattern"));
		assertTrue(checked(activity.lockPatternSwitcher));
	}

	@Test
	public void passwordSwitchOnTurnsPatternOffAndOpensThePinScreen() {
		store.putString("lock_pattern", "1235");
		store.putBoolean("lock_pattern_switcher", true);
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

		click(activity.lockPasswordSwitcher);
		assertFalse(store.getBoolean("lock_pattern_switcher"));
		assertFalse(checked(activity.lockPatternSwitcher));
		Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(PasswordNumberActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("lock_password", started.getStringExtra("key"));
	}

	@Test
	public void aSwitchWhoseSecretIsEmptyIsOffOnResume() {
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		SettingsActivity activity = controller.get();
		click(activity.lockPatternSwitcher);
		assertTrue(checked(activity.lockPatternSwitcher));

		controller.pause().resume();
		assertFalse(store.getBoolean("lock_pattern_switcher"));
		assertFalse(checked(activity.lockPatternSwitcher));
	}

	@Test
	public void installDialogInstallsTheCompanionFromItsPositiveButtonOnly() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		activity.installDialog.show();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertFalse(dialog.isShowing());
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		activity.installDialog.show();
		confirm(dialog);
		assertFalse(dialog.isShowing());
		Intent install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertTrue(install.getData().getPath().endsWith("/ScreenSaver_Son.apk"));
	}
}
