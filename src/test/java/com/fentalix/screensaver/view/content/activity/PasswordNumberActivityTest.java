package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.fentalix.screensaver.view.content.launcher.LauncherStore;
import com.fentalix.tool.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordNumberActivityTest {

	@Test
	public void confirmedDigitsAreStoredAsTypedAndTheScreenCloses() {
		PasswordNumberActivity activity = Robolectric.buildActivity(PasswordNumberActivity.class,
				new Intent().putExtra("key", "lock_password")).setup().get();
		((EditText) activity.findViewById(ResourceUtil.getId(activity, "password_number_edit"))).setText("0258");
		activity.findViewById(ResourceUtil.getId(activity, "password_number_button_ok")).performClick();

		assertEquals("0258", LauncherStore.getInstance(activity).getString("lock_password"));
		assertTrue(activity.isFinishing());
	}
}
