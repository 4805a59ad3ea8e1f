package com.fentalix.screensaver.view.content.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherStoreTest {

	@Test
	public void defaultsAreOffEmptyAndZero() {
		LauncherStore store = LauncherStore.getInstance(RuntimeEnvironment.getApplication());
		assertFalse(store.getBoolean("screen_switcher"));
		assertEquals("", store.getString("lock_pattern"));
		assertEquals("", store.getString("lock_password"));
		assertEquals(0, store.getInt("unlock_anim"));
	}

	@Test
	public void keepsWhatIsPutAcrossInstances() {
		Context context = RuntimeEnvironment.getApplication();
		LauncherStore.getInstance(context).putBoolean("shake_switcher", true);
		LauncherStore.getInstance(context).putString("lock_pattern", "1235");
		LauncherStore.getInstance(context).putInt("unlock_anim", 2);
		LauncherStore store = LauncherStore.getInstance(context);
		assertTrue(store.getBoolean("shake_switcher"));
		assertEquals("1235", store.getString("lock_pattern"));
		assertEquals(2, store.getInt("unlock_anim"));
	}
}
