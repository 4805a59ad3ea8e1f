package com.fentalix.screensaver.view.tools;

/**
 * 手势图案视图的监听：开始绘制，绘制完成(连过的点按顺序拼成的字符串，点为1到9)
 */
public interface PatternListener {

	void onPatternStart();

	void onPatternDetected(String pattern);
}
