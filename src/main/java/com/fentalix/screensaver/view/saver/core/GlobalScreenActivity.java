package com.fentalix.screensaver.view.saver.core;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.fentalix.screensaver.view.saver.BaseScreenActivity;

import java.lang.reflect.Method;

/**
 * 锁屏期间关住系统：关闭系统锁屏；能显示悬浮窗时放一个0x0的可聚焦悬浮窗接住按键(系统设置变化后300ms重新显示)；
 * 每500ms收起状态栏并关闭系统对话框
 */
public abstract class GlobalScreenActivity extends BaseScreenActivity implements View.OnKeyListener {
	WindowOverlay overlay;
	Runnable showRunnable = new ActivateTask(this);
	Runnable repeatRunnable = new RepeatTask(this);
	Method invokeMethod;
	Object invokeTarget;
	Intent broadcastIntent;
	private ScreenSettingsObserver settingsObserver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing()) {
			return;
		}
		KeyguardHelper.getInstance(getApplicationContext()).disableKeyguard();

		if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this)) {
			View keyView = new View(this);
			keyView.setOnKeyListener(this);
			overlay = new WindowOverlay();
			overlay.setView(keyView);
			settingsObserver = new ScreenSettingsObserver(this, getHandler());
			getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
			getHandler().post(showRunnable);
		}

		try {
			invokeTarget = getSystemService("statusbar");
			invokeMethod = invokeTarget.getClass().getMethod(Build.VERSION.SDK_INT >= 17 ? "collapsePanels" : "collapse");
			broadcastIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		} catch (Exception e) {
			invokeMethod = null;
		}
		getHandler().post(repeatRunnable);
	}

	/** 悬浮窗接到的按键交给本界面的按键处理 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return event.getAction() == KeyEvent.ACTION_DOWN ? onKeyDown(keyCode, event) : onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		getHandler().removeCallbacks(repeatRunnable);
		getHandler().removeCallbacks(showRunnable);
		if (settingsObserver != null) {
			getContentResolver().unregisterContentObserver(settingsObserver);
		}
		if (overlay != null) {
			overlay.hide();
			overlay.release();
			overlay = null;
		}
		super.onDestroy();
	}
}
