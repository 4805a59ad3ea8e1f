/*
 * Lists the installed launchers as a radio list, letting the user choose which one serves as home,
 * and saves the choice when the setting is changed. getContentView fills resolveInfos and
 * radioGroup and preselects the launcher whose package matches the stored "home" lock status. The
 * row and radio listeners then update selectedIndex, and changeSetting reads it to store the
 * chosen package and label. getContentView must run before changeSetting, because resolveInfos is
 * only filled there.
 */
package com.fentalix.screensaver.view.content.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.fentalix.controler.tools.datacollect.LauncherHelper;
import com.fentalix.controler.tools.setting.model.LauncherSetting;
import com.fentalix.controler.tools.setting.model.Setting;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.screensaver.view.content.launcher.LauncherStore;
import com.fentalix.view.tools.settings.layout.BaseSettingDialog;
import com.fentalix.view.tools.settings.view.SettingRadioButton;
import com.fentalix.view.tools.settings.view.SettingTextView;

import java.util.List;

public class SetHomeDialog extends BaseSettingDialog {
	/**
	 * A raw List whose items are cast to ResolveInfo wherever they are read; it is filled by
	 * LauncherHelper.getLaunchers in getContentView.
	 */
	private List resolveInfos;
	private ScrollView scrollView;
	/**
	 * Package-private so HomeRadioClickListener and HomeRowClickListener can walk its rows and
	 * uncheck them.
	 */
	RadioGroup radioGroup;
	
	/**
	 * Holds an index into resolveInfos, not a row position; -1 means nothing is chosen, and then
	 * changeSetting stores nothing.
	 */
	int selectedIndex = -1;

	public SetHomeDialog(Context c, Setting setting) {
		super(c, setting);
	}

	@Override
	public void changeSetting() {
		// The bounds check below skips saving when no row was chosen or the index falls outside
		// the list; e.g. -1 or a value equal to size() both do nothing.
		PackageManager pm = getContext().getPackageManager();
		//更改锁屏状态中包含的HOME的信息
		if (selectedIndex >= 0&&selectedIndex<resolveInfos.size()) {
			// The cast requires the dialog to have been built with a LauncherSetting; its position
			// is the key under which LauncherStore keeps the package and name.
			String pos = ((LauncherSetting) getSetting()).getPosition();
			String packageName = ((ResolveInfo) resolveInfos
					.get(selectedIndex)).activityInfo.applicationInfo.packageName;
			String launcherName = ((ResolveInfo) resolveInfos
					.get(selectedIndex)).activityInfo.loadLabel(pm).toString();
			
			LauncherStore.getInstance(getContext()).setLauncherPackage(pos, packageName);			
			LauncherStore.getInstance(getContext()).setLauncherName(pos, launcherName);
			
			// The label is also written to the "launcherName" lock status, which is a separate key
			// from the "home" status read when the list is built.
			ScreenSaverManager.getInstance(getContext()).setLockStatus("launcherName", launcherName);
			
		} 
	}

	@Override
	public View getContentView() {
		// May be null when no home is stored; the null check in the loop then leaves every button
		// unchecked.
		String homePackageName=ScreenSaverManager.getInstance(getContext()).getLockStatus("home");
		
		scrollView = new ScrollView(getContext());
		resolveInfos = LauncherHelper.getLaunchers(getContext());
		radioGroup = new RadioGroup(getContext());
		
		radioGroup.setOrientation(LinearLayout.VERTICAL);

		radioGroup.setId(0);
		radioGroup.setFocusable(false);
		
		PackageManager pm = getContext().getPackageManager();
		
		
		for (int i = 0; i < resolveInfos.size(); i++) {
			String packageName=((ResolveInfo) resolveInfos
					.get(i)).activityInfo.applicationInfo.packageName;
			// This app and com.fentalix.screensaverson are never offered as home.
			if(packageName.equals(getContext().getPackageName())||packageName.equals("com.fentalix.screensaverson"))
				continue;
			
			String launcherName=((ResolveInfo) resolveInfos
					.get(i)).activityInfo.loadLabel(pm).toString();
			// Launchers whose label ends with this suffix are left out of the list, like the two
			// packages skipped above.
			if(launcherName.endsWith("锁屏"))
				continue;
			
			SettingRadioButton radioButton = new SettingRadioButton(getContext());
			// The id is the index in resolveInfos, so skipped entries leave gaps: if entry 0 is
			// this app, the first row gets id 1, and selectedIndex still points to the right list
			// item.
			radioButton.setId(i);
			radioButton
					.setOnClickListener(new HomeRadioClickListener(this, radioButton));

			ImageView imageView = new ImageView(getContext());
			// The icon is fixed at 80×80 px and stretched to fill it by FIT_XY, whatever its own
			// size.
			LinearLayout.LayoutParams iParams = new LinearLayout.LayoutParams(
					new RelativeLayout.LayoutParams(80, 80));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageDrawable(((ResolveInfo) resolveInfos.get(i)).activityInfo
					.loadIcon(pm));

			SettingTextView textView = new SettingTextView(getContext());
			textView.setText(launcherName);
			textView.setTextSize(24f);
			textView.setGravity(Gravity.CENTER);

			LinearLayout row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			// The row gets the same id as its button, which HomeRowClickListener compares against
			// when unchecking the other rows.
			row.setId(i);
			row.addView(radioButton);
			
			row.addView(imageView, iParams);
			
			row.addView(textView);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row
					.setOnClickListener(new HomeRowClickListener(this, row));

			radioGroup.addView(row, new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
			// The stored home is pre-checked and chosen, so confirming without a click keeps it.
			if(homePackageName!=null&&homePackageName.equals(packageName)){
				radioButton.setChecked(true);
				selectedIndex = i;
			}
		}

		// The group sits inside a ScrollView, so a long list of launchers can scroll inside the
		// dialog.
		scrollView.addView(radioGroup, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		return scrollView;
	}

}
