package com.fentalix.screensaver.view.tools;

/**
 * 解锁界面用的PatternListener：绘制完成的图案交给onPatternCheck核对
 */
public interface PatternCallback extends PatternListener {

	void onPatternCheck(String pattern);

	@Override
	default void onPatternDetected(String pattern) {
		onPatternCheck(pattern);
	}
}
