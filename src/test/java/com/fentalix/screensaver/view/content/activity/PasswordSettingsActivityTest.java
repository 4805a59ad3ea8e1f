package com.fentalix.screensaver.view.content.activity;

import static com.fentalix.screensaver.view.content.activity.SettingsActivityTest.checked;
import static com.fentalix.screensaver.view.content.activity.SettingsActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.screensaver.view.content.launcher.LauncherStore;
import com.fentalix.tool.ResourceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PasswordSettingsActivityTest {

	@After
	public void release() {
		ScreenSaverManager.getInstance(RuntimeEnvironment.getApplication()).release();
	}

	@Test
	public void lockRowsSetAPinTurnPatternOffAndAnEmptyPinOffOnResume() {
		LauncherStore store = LauncherStore.getInstance(RuntimeEnvironment.getApplication());
		store.putString("lock_pattern", "1235");
		store.putBoolean("lock_pattern_switcher", true);
		ActivityController<PasswordSettingsActivity> controller =
				Robolectric.buildActivity(PasswordSettingsActivity.class).setup();
		PasswordSettingsActivity activity = controller.get();

		click(activity.lockPasswordSwitcher);
		assertFalse(checked(activity.lockPatternSwitcher));
		assertEquals(PasswordNumberActivity.class.getName(),
				Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		controller.pause().resume();
		assertFalse(checked(activity.lockPasswordSwitcher));

		click(activity.lockPasswordSwitcher);
		Shadows.shadowOf(activity).getNextStartedActivity();
		click(activity.lockPasswordLayout);
		Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals("lock_password", started.getStringExtra("key"));
		PasswordNumberActivity pin = Robolectric.buildActivity(PasswordNumberActivity.class, started).setup().get();
		((EditText) pin.findViewById(ResourceUtil.getId(pin, "password_number_edit"))).setText("4321");
		pin.findViewById(ResourceUtil.getId(pin, "password_number_button_ok")).performClick();
		assertTrue(pin.isFinishing());
		controller.pause().resume();
		assertEquals("4321", store.getString("lock_password"));
		assertTrue(checked(activity.lockPasswordSwitcher));

		click(activity.findViewById(ResourceUtil.getId(activity, "settings_password_back_imageview")));
		assertTrue(activity.isFinishing());
	}
}
