package com.fentalix.view.tools.settings.view;

import android.content.Context;
import android.widget.TextView;

/**
 * 设置对话框里的文字，用SettingViewStyle的条目颜色和字号
 */
public class SettingTextView extends TextView {

	public SettingTextView(Context context) {
		super(context);
		setTextColor(SettingViewStyle.itemTextColors[0]);
		setTextSize(SettingViewStyle.summaryTextSize);
	}
}
