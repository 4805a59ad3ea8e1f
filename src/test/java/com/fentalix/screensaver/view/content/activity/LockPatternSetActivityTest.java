package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.fentalix.screensaver.view.content.launcher.LauncherStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockPatternSetActivityTest {

	/** 依次按住、划过、松开在给出的点(1到9)上 */
	static void draw(LockPatternSetActivity activity, int... dots) {
		float cell = activity.patternView.getWidth() / 3f;
		for (int i = 0; i < dots.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			touch(activity, action, ((dots[i] - 1) % 3 + 0.5f) * cell, ((dots[i] - 1) / 3 + 0.5f) * cell);
		}
		touch(activity, MotionEvent.ACTION_UP, ((dots[dots.length - 1] - 1) % 3 + 0.5f) * cell,
				((dots[dots.length - 1] - 1) / 3 + 0.5f) * cell);
	}

	private static void touch(LockPatternSetActivity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		activity.patternView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void aPatternOfThreeDotsIsRefused() {
		LockPatternSetActivity activity = Robolectric.buildActivity(LockPatternSetActivity.class,
				new Intent().putExtra("key", "lock_pattern")).setup().get();
		draw(activity, 7, 8, 9);

		assertFalse(activity.okButton.isEnabled());
		assertEquals("至少连接4个点，请重试", activity.tipText.getText().toString());
		assertEquals("", LauncherStore.getInstance(activity).getString("lock_pattern"));
		int size = activity.patternView.getWidth();
		Bitmap shown = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		activity.patternView.draw(new Canvas(shown));
		assertEquals(Color.RED, shown.getPixel(size / 2, size * 5 / 6));

		// 重新绘制时提示复原，足够长的图案又可以确定
		draw(activity, 9, 8, 7, 4);
		assertTrue(activity.okButton.isEnabled());
		assertEquals("完成后松开手指", activity.tipText.getText().toString());
	}
}
