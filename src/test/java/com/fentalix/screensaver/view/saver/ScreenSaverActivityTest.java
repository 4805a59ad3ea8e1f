package com.fentalix.screensaver.view.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.sound.SoundManager;
import com.fentalix.da.wrapper.DaEngine;
import com.fentalix.screensaver.controler.content.PathUtils;
import com.fentalix.screensaver.view.content.launcher.LauncherStore;
import com.fentalix.screensaver.view.saver.badge.MissedCallBadge;
import com.fentalix.screensaver.view.saver.element.ViewElement;
import com.fentalix.screensaver.view.saver.element.ViewParams;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.SlidingPanel;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.time.Duration;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenSaverActivityTest {
	private Application app = RuntimeEnvironment.getApplication();
	private LauncherStore store = LauncherStore.getInstance(app);

	/** 把内置主题装成正在使用的锁屏，如同应用主题后 */
	private void apply(String theme) throws Exception {
		Path from = Paths.get("src/main/themes/" + theme + "/live");
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = Paths.get(PathUtils.getSaverPath(app), from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(to);
				} else {
					Files.copy(p, to);
				}
			}
		}
	}

	private ScreenSaverActivity show() {
		ScreenSaverActivity activity = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get();
		idle(20);
		return activity;
	}

	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void touch(Activity activity, int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		idle(20);
	}

	private void drag(Activity activity, int fromX, int fromY, int toX, int toY) {
		touch(activity, MotionEvent.ACTION_DOWN, fromX, fromY);
		touch(activity, MotionEvent.ACTION_MOVE, toX, toY);
		touch(activity, MotionEvent.ACTION_UP, toX, toY);
	}

	private static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void classicThemeShowsAndUnlocksToEachTarget() throws Exception {
		apply("classic");
		store.putBoolean("shake_switcher", true);
		store.putBoolean("sound_switcher", true);
		store.putInt("unlock_anim", 1);
		String[] targets = { MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, "vnd.android-dir/mms-sms", Intent.ACTION_DIAL, null };
		int[][] points = { { 240, 750 }, { 70, 650 }, { 410, 650 }, { 240, 410 } };
		for (int i = 0; i < targets.length; i++) {
			ScreenSaverActivity activity = show();
			ScreenSaverLayout layout = (ScreenSaverLayout) activity.getScreenSaverLayout();
			assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), ReflectionHelpers.getField(layout.getChildAt(1), "text"));
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			activity.getWindow().getDecorView().draw(new Canvas(bitmap));
			assertEquals(Color.WHITE, bitmap.getPixel(240, 650));

			touch(activity, MotionEvent.ACTION_DOWN, 240, 650);
			assertEquals(30, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
			touch(activity, MotionEvent.ACTION_MOVE, points[i][0], points[i][1]);
			touch(activity, MotionEvent.ACTION_UP, points[i][0], points[i][1]);
			assertTrue(activity.isFinishing());
			Intent started = shadowOf(app).getNextStartedActivity();
			if (targets[i] == null) {
				assertNull(started);
			} else {
				assertTrue(targets[i].equals(started.getAction()) || targets[i].equals(started.getType()));
			}
			assertEquals(ResourceUtil.getAnim(app, "ss_exit_anim2"), activity.getWindow().getAttributes().windowAnimations);
		}
		Object pool = ReflectionHelpers.getField(SoundManager.getInstance(app), "pool");
		assertTrue(shadowOf((SoundPool) pool).wasResourcePlayed(app.getResources().getIdentifier("unlock", "raw", app.getPackageName())));
	}

	@Test
	public void liftingOutsideATargetBringsTheHandleBack() throws Exception {
		apply("classic");
		ScreenSaverActivity activity = show();
		ScreenSaverLayout layout = (ScreenSaverLayout) activity.getScreenSaverLayout();
		ViewElement handle = (ViewElement) layout.getChildAt(layout.getChildCount() - 1);
		ViewElement sms = (ViewElement) layout.getChildAt(layout.getChildCount() - 4);
		touch(activity, MotionEvent.ACTION_DOWN, 240, 650);
		touch(activity, MotionEvent.ACTION_MOVE, 70, 650);
		assertEquals(255, ((ViewParams) ReflectionHelpers.getField(sms, "params")).alpha);
		touch(activity, MotionEvent.ACTION_MOVE, 240, 500);
		assertEquals(160, ((ViewParams) ReflectionHelpers.getField(sms, "params")).alpha);
		assertEquals(450, ((ViewParams) ReflectionHelpers.getField(handle, "params")).y);
		touch(activity, MotionEvent.ACTION_UP, 240, 500);
		idle(500);
		assertFalse(activity.isFinishing());
		ViewParams params = ReflectionHelpers.getField(handle, "params");
		assertEquals(190, params.x);
		assertEquals(600, params.y);
	}

	/** 每次按下都重新开始：松开在目标上之后再拖入同一目标仍会点亮，取消之后按在矩形外不算按下 */
	@Test
	public void eachGestureStartsAfreshAfterALiftOnATargetOrACancel() throws Exception {
		apply("classic");
		ScreenSaverActivity activity = show();
		ScreenSaverLayout layout = (ScreenSaverLayout) activity.getScreenSaverLayout();
		layout.setUnlockListener(intent -> { });
		ViewElement sms = (ViewElement) layout.getChildAt(layout.getChildCount() - 4);
		drag(activity, 240, 650, 70, 650);
		touch(activity, MotionEvent.ACTION_DOWN, 240, 650);
		touch(activity, MotionEvent.ACTION_MOVE, 70, 650);
		touch(activity, MotionEvent.ACTION_MOVE, 240, 500);
		assertEquals(160, ((ViewParams) ReflectionHelpers.getField(sms, "params")).alpha);
		touch(activity, MotionEvent.ACTION_CANCEL, 240, 500);
		long t = SystemClock.uptimeMillis();
		assertFalse(layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 300, 0)));
	}

	@Test
	public void storedPatternOpensThePanelAndOnlyTheRightOneUnlocks() throws Exception {
		apply("classic");
		store.putBoolean("lock_pattern_switcher", true);
		store.putString("lock_pattern", "14789");
		ScreenSaverActivity activity = show();
		drag(activity, 240, 650, 70, 650);
		idle(400);
		assertFalse(activity.isFinishing());
		assertEquals(SlidingPanel.STATE_OPEN, activity.passwordPanel.getState());
		assertFalse(activity.getScreenSaverLayout().isEnabled());

		PatternUnlockView pattern = ReflectionHelpers.getField(activity, "patternLock");
		PatternUnlockCallback callback = ReflectionHelpers.getField(pattern, "callback");
		callback.onPatternCheck("1478");
		assertEquals("密码错误，请重新绘制", pattern.hintText.getText().toString());
		assertFalse(activity.isFinishing());
		callback.onPatternCheck("14789");
		assertTrue(activity.isFinishing());
		assertEquals("vnd.android-dir/mms-sms", shadowOf(app).getNextStartedActivity().getType());
	}

	@Test
	public void storedPinOpensThePanelAndOnlyTheRightOneUnlocks() throws Exception {
		apply("classic");
		store.putBoolean("lock_password_switcher", true);
		store.putString("lock_password", "2468");
		ScreenSaverActivity activity = show();
		drag(activity, 240, 650, 410, 650);
		idle(400);
		View panel = activity.getMainLayout().findViewById(ResourceUtil.getId(app, "screen_saver_layout_password"));
		for (String key : new String[] { "2", "4", "6", "确定" }) {
			find(panel, key).performClick();
		}
		assertTrue(find(panel, "密码错误，请重新输入") != null);
		assertFalse(activity.isFinishing());
		for (String key : new String[] { "2", "4", "6", "9", "删除", "8", "确定" }) {
			find(panel, key).performClick();
		}
		assertTrue(activity.isFinishing());
		assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void withNoThemeAppliedTheScreenCloses() {
		assertTrue(Robolectric.buildActivity(ScreenSaverActivity.class).setup().get().isFinishing());
	}

	@Test
	public void animationThemeShowsThroughSSLayoutWithTheModeTwoMark() throws Exception {
		apply("anim_sample");
		DaEngine.getInstance(app).setUseMode(2);
		ScreenSaverActivity activity = show();
		assertFalse(activity.isFinishing());
		assertTrue(activity.getScreenSaverLayout() instanceof SSLayout);
		View mark = activity.getMainLayout().getChildAt(activity.getMainLayout().getChildCount() - 1);
		assertTrue(mark instanceof ImageView && mark.getLayoutParams().height == 80);
		assertTrue(((Map<?, ?>) ReflectionHelpers.getField(DataCollector.getInstance(app), "pending")).containsKey("锁屏显示"));
	}

	@Test
	public void swipeUpOpensTheShortcutPanelAndBackClosesIt() throws Exception {
		apply("classic");
		store.putBoolean("music_switcher", true);
		for (int i = 0; i < 3; i++) {
			ShadowToast.reset();
			ScreenSaverActivity activity = show();
			assertEquals(i < 2, "空白处向上滑拉出快捷栏哦！".equals(ShadowToast.getTextOfLatestToast()));
			if (i == 2) {
				SlidingPanel panel = ReflectionHelpers.getField(activity, "musicPanel");
				drag(activity, 240, 400, 240, 150);
				idle(400);
				assertEquals(SlidingPanel.STATE_OPEN, panel.getState());
				assertFalse(activity.getScreenSaverLayout().isEnabled());
				assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
				idle(400);
				assertEquals(SlidingPanel.STATE_CLOSED, panel.getState());
				assertTrue(activity.getScreenSaverLayout().isEnabled());
			}
		}
	}

	/** 字体文件读不出时文字照样画出 */
	@Test
	public void aTextWhoseFontFailsToLoadIsStillDrawn() throws Exception {
		apply("anim_sample");
		Path saver = Paths.get(PathUtils.getSaverPath(app));
		Files.writeString(saver.resolve("modules.xml"), Files.readString(saver.resolve("modules.xml")).replace("<text ", "<text fonts=\"f\" "));
		Files.createFile(Files.createDirectory(saver.resolve("f")).resolve("fonts.ttf"));
		show().getScreenSaverLayout().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
	}

	/** 角标图标已是屏幕宽的四分之一时不缩放，照样画在右下角 */
	@Test
	public void missedCallBadgeAlreadyOfItsSizeIsDrawnInTheCorner() {
		MissedCallBadge badge = new MissedCallBadge(app, Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		int[] red = new int[120 * 120];
		Arrays.fill(red, Color.RED);
		ReflectionHelpers.setField(badge, "badge", Bitmap.createBitmap(red, 120, 120, Bitmap.Config.ARGB_8888));
		assertEquals(Color.RED, badge.drawBadge().getPixel(470, 790));
	}

	@Test
	public void overlayKeysReachTheScreenAndOnlyVolumePassesAndASettingChangeShowsItAgain() throws Exception {
		apply("classic");
		ShadowSettings.setCanDrawOverlays(true);
		ScreenSaverActivity activity = show();
		View keys = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "overlay"), "overlayView");
		assertTrue(keys.isAttachedToWindow());
		assertFalse(keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertTrue(keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA)));
		assertTrue(keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());

		// 设置的变化来自其他线程，悬浮窗只在主线程上收起，300ms后再显示
		Thread binder = new Thread(() -> app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null));
		binder.start();
		binder.join();
		assertTrue(keys.getParent() != null);
		idle(0);
		assertFalse(keys.isAttachedToWindow());
		idle(300);
		assertTrue(keys.isAttachedToWindow());
	}

	@Test
	public void makeScreenShowsWhatIsPutInItsFolder() throws Exception {
		assertTrue(Robolectric.buildActivity(MakeActivity.class).setup().get().isFinishing());
		apply("classic");
		new File(PathUtils.getSaverPath(app)).renameTo(new File(Environment.getExternalStorageDirectory(), "screenss"));
		assertFalse(Robolectric.buildActivity(MakeActivity.class).setup().get().isFinishing());
	}

	@Test
	public void previewShowsThePreviewFolderAndClosesWhenLeft() throws Exception {
		File preview = new File(PathUtils.getPreviewPath(app));
		apply("classic");
		new File(PathUtils.getSaverPath(app)).renameTo(preview);
		ScreenPreviewActivity activity = Robolectric.buildActivity(ScreenPreviewActivity.class).setup().pause().get();
		assertTrue(((ScreenSaverLayout) activity.getScreenSaverLayout()).hasContent());
		assertTrue(activity.isFinishing());
	}
}
