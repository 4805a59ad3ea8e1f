package com.fentalix.screensaver.view.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 手势图案视图，这里只有锁屏代码调用的成员：回调和显示模式
 */
public class LockPatternModuleSaver extends View {
    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    private PatternCallback patternCallback;
    private DisplayMode displayMode = DisplayMode.Correct;

    public LockPatternModuleSaver(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPatternCallback(PatternCallback callback) {
        patternCallback = callback;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
    }
}
