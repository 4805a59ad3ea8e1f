package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 锁屏上由SlidingPanel滑出的面板(快捷栏、图案或数字密码)的容器
 */
public class ContainerLayout extends RelativeLayout {

	public ContainerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
