/*
 * Drives LockPatternSetActivity from pattern input: starting a pattern disables OK, and a detected
 * pattern of 4 or more characters enables it.
 */
package com.fentalix.screensaver.view.content.activity;

import com.fentalix.screensaver.view.tools.LockPatternModuleSaver.DisplayMode;
import com.fentalix.screensaver.view.tools.PatternListener;

/**
 * 屏幕密码监听类
 *
 */
final class LockPatternListener implements PatternListener {

	private LockPatternSetActivity activity;

	LockPatternListener(LockPatternSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPatternStart() {
		activity.tipText.setText("完成后松开手指");
		activity.okButton.setEnabled(false);
	}

	@Override
	public final void onPatternDetected(String pattern) {
		activity.pattern = pattern;
		// A 3-character pattern is still stored, but OK stays disabled from onPatternStart and the
		// view switches to the wrong mode.
		if (activity.pattern.length() >= 4) {
			activity.okButton.setEnabled(true);
		} else {
			activity.patternView.setDisplayMode(DisplayMode.Wrong);
			activity.tipText.setText("至少连接4个点，请重试");
		}
	}
}
