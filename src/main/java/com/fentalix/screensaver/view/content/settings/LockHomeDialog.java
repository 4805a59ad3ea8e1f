/*
 * Builds the settings dialog that guides the user through making this app the default home, and
 * calls LauncherHelper.setDefaultLauncher when the setting is changed. getContentView picks its
 * instruction text and image from the MIUI version string that LauncherHelper reports, so the
 * on-screen steps match the chooser the user will see.
 */
package com.fentalix.screensaver.view.content.settings;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.datacollect.LauncherHelper;
import com.fentalix.controler.tools.setting.model.Setting;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.settings.layout.BaseSettingDialog;
import com.fentalix.view.tools.settings.view.SettingTextView;

public class LockHomeDialog extends BaseSettingDialog {

	public LockHomeDialog(Context c, Setting setting) {
		super(c, setting);
	}
	
	@Override
	public void changeSetting() {
		// What setDefaultLauncher opens or changes is up to LauncherHelper; this dialog only
		// supplies the context.
		LauncherHelper.setDefaultLauncher(getContext());
	}

	@Override
	public View getContentView() {
		LinearLayout contentView = new LinearLayout(getContext());
		LinearLayout linearLayout = new LinearLayout(getContext());
		
		
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		SettingTextView textView = new SettingTextView(getContext());
		textView.setText("请在接下来的页面：");
		LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		pParams.setMargins(0, 5, 0, 5);
		textView.setLayoutParams(pParams);

		// No text is set here; the branch further down fills it in once the MIUI version is known.
		TextView stepText = new TextView(getContext());
		stepText.setTextColor(0xffCC0000);
		LinearLayout.LayoutParams stepTextParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Only a 10 px left indent, with no vertical margin, unlike the first line's 5 px top and
		// bottom.
		stepTextParams.setMargins(10, 0, 0, 0);
		stepText.setLayoutParams(stepTextParams);
		
		linearLayout.addView(textView);
		linearLayout.addView(stepText);
		
		
		contentView.setOrientation(LinearLayout.VERTICAL);
		ImageView imageView = new ImageView(getContext());
		
		// The app's label, read from the PackageManager, is used only in the V5 wording, so the
		// user is told which entry to pick.
		String appName = getContext().getPackageManager().getApplicationLabel(getContext().getApplicationInfo()).toString();
		// The V5 branch names this app and hides the image. Otherwise the text names the
		// "use by default" step and shows the settings_dialog_setlauncher image.
		if(LauncherHelper.getMiuiVersion().contains("V5")){
			stepText.setText("先选择“默认桌面”，然后再选择“"+appName+"”。");
			imageView.setVisibility(View.GONE);
		}else{
			stepText.setText("先点击“默认使用此方式发送”，再选择“屏蔽HOME”键");
			imageView.setImageDrawable(getContext().getResources().getDrawable(ResourceUtil.getDrawableId(getContext(), "settings_dialog_setlauncher")));
		}
		// The text block is added before the image, so it appears above; in the V5 case the image
		// is GONE and takes no space.
		contentView.addView(linearLayout);
		contentView.addView(imageView);
		
		return contentView;
	}
	
}
