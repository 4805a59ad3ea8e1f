package com.fentalix.view.tools.settings.view;

import android.graphics.Color;

/**
 * 设置行和设置对话框的样式，页面在setContentView之前设置；颜色数组为{可用, 不可用}
 */
public class SettingViewStyle {
	public static int titleTextSize = 18;
	public static int[] titleTextColors = { Color.BLACK, Color.GRAY };
	public static int summaryTextSize = 14;
	public static int[] summaryTextColors = { Color.DKGRAY, Color.GRAY };
	public static int[] valueTextColors = { Color.DKGRAY, Color.GRAY };
	public static int[] itemTextColors = { Color.BLACK, Color.GRAY };
	public static int[] itemSummaryColors = { Color.DKGRAY, Color.GRAY };
	public static int dialogMessageBackground;
	public static int dialogTitleBackground;
	public static int checkBoxDrawable;
	public static int radioButtonDrawable;
	public static int buttonTextSize = 16;
	public static int buttonBackground;
	public static int buttonTextColor;
	public static int arrowDrawable;
}
