package com.fentalix.screensaver.view.saver.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.fentalix.screensaver.view.content.launcher.LauncherStore;
import com.fentalix.screensaver.view.saver.ScreenSaverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class GlobalScreenApplicationTest {
	private GlobalScreenApplication app = (GlobalScreenApplication) RuntimeEnvironment.getApplication();
	private ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	/** 如同设置里切换了屏幕保护开关 */
	private void setSwitch(boolean on) {
		LauncherStore.getInstance(app).putBoolean("screen_switcher", on);
		broadcast(new Intent("action_settings_refresh").putExtra("key_settings_refresh", "screen_switcher"));
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void screenOffStartsTheLockScreenOnlyWithTheSwitchOnAndNoCall() {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		setSwitch(true);
		assertEquals(1, alarms.getScheduledAlarms().size());
		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ScreenSaverActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(0, started.getIntExtra("screen.saver.tag", -1));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		broadcast(new Intent(Intent.ACTION_SCREEN_ON));
		assertEquals(1, alarms.getScheduledAlarms().size());

		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertNull(shadowOf(app).getNextStartedActivity());

		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_IDLE);
		setSwitch(false);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
