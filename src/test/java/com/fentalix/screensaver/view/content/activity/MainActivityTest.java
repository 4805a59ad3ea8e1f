package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.da.wrapper.DaEngine;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.tool.ResourceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@After
	public void tearDown() {
		DaEngine.getInstance(RuntimeEnvironment.getApplication()).release();
		ScreenSaverManager.getInstance(RuntimeEnvironment.getApplication()).release();
	}

	@Test
	public void showsAnEntryForEachScreenAndOpensIt() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout rows = (LinearLayout) activity.findViewById(
				ResourceUtil.getId(activity, "main_layout_entries"));
		assertEquals(activity.entries.size(), rows.getChildCount());
		int i = 0;
		for (String name : activity.entries.keySet()) {
			TextView row = (TextView) rows.getChildAt(i++);
			assertEquals(activity.getString(ResourceUtil.getStringId(activity, name)), row.getText().toString());
			row.performClick();
			Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
			assertEquals(activity.entries.get(name).getComponent(), started.getComponent());
		}
	}
}
