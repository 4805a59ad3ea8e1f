/*
 * Shows the main settings screen. onCreate builds an install prompt dialog from string resources
 * and restores ScreenSaverManager state. It then writes the shared static SettingViewStyle values,
 * inflates the layout, looks up the back button and every setting row, and registers for the
 * settings refresh broadcast until onDestroy. The animation acceleration row is visible only from
 * API level 14 up. As on the password settings screen, onResume turns a lock switch flag off when
 * its stored pattern or password is empty, and manager state travels through the saved-instance
 * Bundle.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.screensaver.view.content.launcher.LauncherStore;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.settings.layout.BaseSettingLayout;
import com.fentalix.view.tools.settings.view.SettingViewStyle;
import com.fentalix.view.tools.view.BaseDialog;
import com.tendcloud.tenddata.TCAgent;

/**
 ** 设置页面
 ** */
public class SettingsActivity extends Activity implements OnClickListener{
	
	private ImageView backButton;
	/**
	 ** 屏幕保护的开关
	 ** */
	BaseSettingLayout screensaverSwitcher;
	/**
	 ** 摇一摇的开关
	 ** */
	BaseSettingLayout shakeSwitcher;
	/**
	 ** 声音的开关
	 ** */
	BaseSettingLayout soundSwitcher;
	/**
	 ** 解锁动画的设置
	 ** */
	BaseSettingLayout unlockAnim;
	/**
	 ** 音乐播放器的设置
	 ** */
	BaseSettingLayout music;
	/**
	 ** 锁定桌面的开关
	 ** */
	BaseSettingLayout lockHomeSwitcher;
	/**
	 ** 锁屏类型图案的开关
	 ** */
	BaseSettingLayout lockPatternSwitcher;
	/**
	 ** 若锁屏类型为图案，设置图案
	 ** */
	BaseSettingLayout lockPatternLayout;
	/**
	 ** 天气所在的城市的设置
	 ** */
	BaseSettingLayout weatherCity;
	/**
	 ** 锁屏类型密码的开关
	 ** */
	BaseSettingLayout lockPasswordSwitcher;
	/**
	 ** 若锁屏类型为密码，设置密码
	 ** */
  BaseSettingLayout lockPasswordLayout;
  /**
   ** 提示安装的对话框
   ** */
  BaseDialog installDialog;
  /**
                  * 手机短信
   ** */
  BaseSettingLayout phoneMessage;
  
  /**
                 * 关屏
   */
  BaseSettingLayout closeScreen;
  /**
   * Row whose visibility onCreate sets from the device API level.
   */
  BaseSettingLayout animationAcceleration;
	@Override
	public void onClick(View v) {
		
		// Only the back button gets this listener in onCreate, so clicks on other views never
		// reach here.
		if(v == backButton){
			finish();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The dialog receives this activity twice, followed by title, message, confirm and cancel
		// texts looked up by resource name. It is only constructed here, before the layout is
		// inflated.
		installDialog = new SettingsDialog(this , this ,  
	         	getString(ResourceUtil.getStringId(this, "settings_install_dialog_title")) , 
	         	getString(ResourceUtil.getStringId(this, "settings_install_dialog_message")), 
	         	getString(ResourceUtil.getStringId(this, "settings_install_dialog_sure")), 
	         	getString(ResourceUtil.getStringId(this, "settings_install_dialog_negative")));    
		
		// savedInstanceState is null on a first launch and is passed on unchanged.
		ScreenSaverManager.getInstance(this).restoreState(savedInstanceState);
		
		// These static style values are shared with the password settings screen, which writes its
		// own set. radioButtonDrawable uses a different drawable name there, so the value left in
		// place depends on which screen ran onCreate last. They are set before setContentView so
		// views built during inflation see them.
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
		SettingViewStyle.radioButtonDrawable = ResourceUtil.getDrawableId(this, "radio_button_2");
		SettingViewStyle.buttonTextSize = 16;
		SettingViewStyle.buttonBackground = ResourceUtil.getDrawableId(this, "button_1_bg");
		// This stores a colour resource id from getColorId, not a resolved colour like the arrays
		// above.
		SettingViewStyle.buttonTextColor = ResourceUtil.getColorId(this, "color_text_1");
		SettingViewStyle.arrowDrawable = ResourceUtil.getDrawableId(this, "image_arrow_3_toward_right");
		
		this.setContentView(ResourceUtil.getLayoutId(this, "activity_settings"));
		backButton = (ImageView) findViewById(ResourceUtil.getId(this, "settings_back_imageview"));
		backButton.setOnClickListener(this);
		
		screensaverSwitcher = (BaseSettingLayout) findViewById(ResourceUtil.getId(this, "setting_screensaver_switcher"));
		shakeSwitcher = (BaseSettingLayout) findViewById(ResourceUtil.getId(this, "setting_shake_switcher"));
		soundSwitcher = (BaseSettingLayout) findViewById(ResourceUtil.getId(this, "setting_sound_switcher"));
		unlockAnim = (BaseSettingLayout) findViewById(ResourceUtil.getId(this, "setting_unlock_anim"));
		music = (BaseSettingLayout) findViewById(ResourceUtil.getId(this, "setting_music"));
		lockHomeSwitcher = (BaseSettingLayout) findViewById(ResourceUtil.getId(this, "setting_lock_home_switcher"));
		lockPatternSwitcher = (BaseSettingLayout) findViewById(ResourceUtil.getId(this, "setting_lock_pattern_switcher"));
		lockPatternLayout = (BaseSettingLayout) findViewById(ResourceUtil.getId(this, "setting_lock_pattern"));
		weatherCity = (BaseSettingLayout) findViewById(ResourceUtil.getId(this, "setting_weather_city"));
		lockPasswordSwitcher = (BaseSettingLayout) findViewById(ResourceUtil.getId(this, "setting_lock_password_switcher"));
		lockPasswordLayout = (BaseSettingLayout) findViewById(ResourceUtil.getId(this, "setting_lock_password"));
    phoneMessage = (BaseSettingLayout) findViewById(ResourceUtil.getId(this, "setting_phone_message"));
    closeScreen = (BaseSettingLayout) findViewById(ResourceUtil.getId(this, "setting_close_screen"));
    animationAcceleration = (BaseSettingLayout) findViewById(ResourceUtil.getId(this, "setting_animation_acceleration"));
    // Ice Cream Sandwich is API level 14. On API 10 the row becomes GONE; on API 19 it becomes
    // VISIBLE. The else branch sets VISIBLE explicitly, so the result never depends on the
    // layout's default.
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
    	animationAcceleration.setVisibility(View.GONE);
    }else{
    	animationAcceleration.setVisibility(View.VISIBLE);
    }
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction("action_settings_refresh");
		// Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
		// this activity instance.
		this.registerReceiver(refreshReceiver, refreshFilter);
		
	}
	
	/**
	 * Created as a field initializer with this activity, so it already exists when onCreate
	 * registers it.
	 */
	private BroadcastReceiver refreshReceiver = new SettingsRefreshReceiver(this);
	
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
		// Calling equals on the literal means a null stored value does not match and leaves the
		// flag unchanged. Only an exactly empty pattern or password forces its switch flag to
		// false, on every resume.
		if("".equals(LauncherStore.getInstance(this).getString("lock_pattern"))){
			LauncherStore.getInstance(this).putBoolean("lock_pattern_switcher" , false);
		}
		if("".equals(LauncherStore.getInstance(this).getString("lock_password"))){
			LauncherStore.getInstance(this).putBoolean("lock_password_switcher" , false);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Whatever saveState writes into outState is handed back to restoreState in onCreate when
		// the activity is recreated.
		ScreenSaverManager.getInstance(this).saveState(outState);
		super.onSaveInstanceState(outState);
	}
}
