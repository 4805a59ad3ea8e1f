package com.fentalix.screensaver.view.tools;

/**
 * 手势图案绘制开始和完成时的回调
 */
public interface PatternCallback {
    void onPatternCheck(String pattern);

    void onPatternStart();
}
