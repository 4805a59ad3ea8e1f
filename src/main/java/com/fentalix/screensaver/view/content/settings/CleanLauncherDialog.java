/*
 * Builds a settings dialog that shows instruction text and an image for clearing the default
 * launcher, and calls LauncherHelper.clearDefaultLauncher when the setting is changed.
 * BaseSettingDialog calls changeSetting and getContentView; the view is built fresh on each call
 * to getContentView and keeps no state in fields.
 */
package com.fentalix.screensaver.view.content.settings;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.datacollect.LauncherHelper;
import com.fentalix.controler.tools.setting.model.Setting;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.settings.layout.BaseSettingDialog;
import com.fentalix.view.tools.settings.view.SettingTextView;

public class CleanLauncherDialog extends BaseSettingDialog {
	public CleanLauncherDialog(Context c, Setting setting) {
		super(c, setting);
	}

	@Override
	public void changeSetting() {
		// How the default is cleared, and whether another screen opens, is left to LauncherHelper;
		// the dialog only delegates.
		LauncherHelper.clearDefaultLauncher(getContext());
	}
	
	@Override
	public View getContentView() {
		// contentView is the outer vertical container, and linearLayout groups the two text lines
		// so they sit above the image as one block.
		LinearLayout contentView = new LinearLayout(getContext());
		LinearLayout linearLayout = new LinearLayout(getContext());
		
		
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		SettingTextView textView = new SettingTextView(getContext());
		textView.setText("请在接下来的页面点击：");
		LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// setMargins takes pixels, so this is 5 px above and below the first text line, not
		// density-scaled units.
		pParams.setMargins(0, 5, 0, 5);
		textView.setLayoutParams(pParams);

		TextView stepText = new TextView(getContext());
		stepText.setText("“清除默认值”按钮");
		// 0xffCC0000 is ARGB, with a fully opaque alpha byte, so the button name is drawn in solid
		// red to stand out from the first line.
		stepText.setTextColor(0xffCC0000);
		stepText.setGravity(Gravity.CENTER);
		stepText.setTextSize(16f);
		LinearLayout.LayoutParams stepTextParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// The extra 10 px left margin indents the button name under the first line.
		stepTextParams.setMargins(10, 5, 0, 5);
		stepText.setLayoutParams(stepTextParams);
		
		linearLayout.addView(textView);
		linearLayout.addView(stepText);
		
		
		contentView.setOrientation(LinearLayout.VERTICAL);
		ImageView imageView = new ImageView(getContext());
		
		// The drawable is found by name at runtime through ResourceUtil, so renaming the
		// "settings_dialog_clearlauncher" resource breaks this lookup without any compile error.
		imageView.setImageDrawable(getContext().getResources().getDrawable(ResourceUtil.getDrawableId(getContext(), "settings_dialog_clearlauncher")));
		
		contentView.addView(linearLayout);
		contentView.addView(imageView);
		
		return contentView;
	}
}
