package com.fentalix.view.tools.settings.view;

import android.content.Context;
import android.widget.RadioButton;

/**
 * 设置对话框里的单选按钮，用SettingViewStyle的单选图片
 */
public class SettingRadioButton extends RadioButton {

	public SettingRadioButton(Context context) {
		super(context);
		if (SettingViewStyle.radioButtonDrawable != 0) {
			setButtonDrawable(SettingViewStyle.radioButtonDrawable);
		}
		setTextColor(SettingViewStyle.itemTextColors[0]);
		setTextSize(SettingViewStyle.summaryTextSize);
	}
}
