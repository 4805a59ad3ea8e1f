/*
 * Shows the screen for the pattern and password lock settings. onCreate writes the shared static
 * SettingViewStyle values, inflates the layout, looks up the back button and the four lock rows,
 * and registers for the settings refresh broadcast until onDestroy. onResume turns a lock switch
 * flag off in LauncherStore when its stored pattern or password is empty. ScreenSaverManager state
 * goes into the saved-instance Bundle and is read back in onCreate.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.screensaver.view.content.launcher.LauncherStore;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.settings.layout.BaseSettingLayout;
import com.fentalix.view.tools.settings.view.SettingViewStyle;
import com.tendcloud.tenddata.TCAgent;

//密码设置
public class PasswordSettingsActivity extends Activity implements OnClickListener{
	
	//返回按钮
	private ImageView backButton ;
	/**
	 ** 锁屏类型图案的开关
	 ** */
	BaseSettingLayout lockPatternSwitcher ;
	/**
	 ** 若锁屏类型为图案，设置图案
	 ** */
	BaseSettingLayout lockPatternLayout ;
	/**
	 ** 锁屏类型密码的开关
	 ** */
	BaseSettingLayout lockPasswordSwitcher ;
	/**
	 ** 若锁屏类型为密码，设置密码
	 ** */
  BaseSettingLayout lockPasswordLayout ;
	
	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, so any other view falls through
		// and nothing happens.
		if(v == backButton){
			finish();
		}
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// savedInstanceState is null on a first launch and is passed on as is; after a recreate it
		// carries what onSaveInstanceState wrote through saveState.
		ScreenSaverManager.getInstance(this).restoreState(savedInstanceState);
		
		// SettingViewStyle fields are static, so these values outlive this activity and are
		// overwritten by whichever settings screen runs onCreate next. They are set before
		// setContentView, so views built during inflation already see them. Each colour array
		// holds two entries.
		SettingViewStyle.titleTextSize = 18;
		SettingViewStyle.titleTextColors = new int[]{
				getResources().getColor(ResourceUtil.getColorId(this, "color_text_4")),
				getResources().getColor(ResourceUtil.getColorId(this, "color_text_3"))
		};
		SettingViewStyle.summaryTextColors = new int[]{
				getResources().getColor(ResourceUtil.getColorId(this, "color_text_1")),
				getResources().getColor(ResourceUtil.getColorId(this, "color_text_1"))
		};
		SettingViewStyle.summaryTextSize = 18;
		SettingViewStyle.valueTextColors = new int[]{
				getResources().getColor(ResourceUtil.getColorId(this, "color_text_2")),
				Color.GRAY
		};
		SettingViewStyle.itemTextColors = new int[]{
				getResources().getColor(ResourceUtil.getColorId(this, "color_text_1")),
				Color.GRAY
		};
		SettingViewStyle.dialogMessageBackground = ResourceUtil.getDrawableId(this, "dialog_message_bg");
		SettingViewStyle.dialogTitleBackground = ResourceUtil.getDrawableId(this, "dialog_title_bg");
		SettingViewStyle.checkBoxDrawable = ResourceUtil.getDrawableId(this, "settings_checkbox");
		SettingViewStyle.radioButtonDrawable = ResourceUtil.getDrawableId(this, "radio_button_2_bg");
		SettingViewStyle.buttonTextSize = 16;
		SettingViewStyle.buttonBackground = ResourceUtil.getDrawableId(this, "button_1_bg");
		// Unlike the arrays above, this stores the colour resource id from getColorId, not a
		// resolved colour.
		SettingViewStyle.buttonTextColor = ResourceUtil.getColorId(this, "color_text_1");
		SettingViewStyle.arrowDrawable = ResourceUtil.getDrawableId(this, "image_arrow_3_toward_right");
		
		this.setContentView(ResourceUtil.getLayoutId(this, "activity_setting_setkey"));
		backButton = (ImageView) findViewById(ResourceUtil.getId(this, "settings_password_back_imageview"));
		backButton.setOnClickListener(this);
		
		lockPatternSwitcher = (BaseSettingLayout) findViewById(ResourceUtil.getId(this, "setting_lock_pattern_switcher"));
		lockPatternLayout = (BaseSettingLayout) findViewById(ResourceUtil.getId(this, "setting_lock_pattern"));
		lockPasswordSwitcher = (BaseSettingLayout) findViewById(ResourceUtil.getId(this, "setting_lock_password_switcher"));
		lockPasswordLayout = (BaseSettingLayout) findViewById(ResourceUtil.getId(this, "setting_lock_password"));
		
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction("action_settings_refresh");
		// Registered in onCreate and unregistered in onDestroy, so the receiver stays registered
		// exactly as long as this activity instance lives.
		this.registerReceiver(refreshReceiver, refreshFilter);
		
	}
	
	/**
	 * A field initializer runs when the activity is constructed, so the receiver already exists
	 * when onCreate registers it.
	 */
	private BroadcastReceiver refreshReceiver = new PasswordSettingsRefreshReceiver(this);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(refreshReceiver);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with TCAgent.onResume in onResume.
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		// equals is called on the literal, so a null from getString does not match and leaves the
		// flag alone. Only an exactly empty stored value turns its switch flag off, and this runs
		// again on every resume.
		if("".equals(LauncherStore.getInstance(this).getString("lock_pattern"))){
			LauncherStore.getInstance(this).putBoolean("lock_pattern_switcher" , false);
		}
		if("".equals(LauncherStore.getInstance(this).getString("lock_password"))){
			LauncherStore.getInstance(this).putBoolean("lock_password_switcher" , false);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Mirrors restoreState in onCreate: whatever saveState writes into outState comes back as
		// savedInstanceState after the activity is recreated.
		ScreenSaverManager.getInstance(this).saveState(outState);
		super.onSaveInstanceState(outState);
	}
}
