/*
 * Runs a home-launcher settings screen that sets the static SettingStyle fields, inflates the
 * layout and wires three setting rows, a back button and two install buttons. onCreate checks
 * whether com.fentalix.screensaverson is installed and resolves a home package and label either
 * from saved lock status or from the default home, falling back to the first home app that is
 * neither this app nor the companion. The result goes to ScreenSaverManager lock status and, in
 * the installed case, to LauncherStore as "set_launcher". onResume repeats the install check and
 * updates the clean_launcher and lock_home flags. A receiver registered in onCreate and removed in
 * onDestroy refreshes rows or closes the screen.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.datacollect.HomeAppUtil;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.screensaver.view.content.launcher.LauncherStore;
import com.fentalix.screensaver.view.content.launcher.ShareBuilder;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.settings.layout.BaseSettingLayout;
import com.fentalix.view.tools.settings.view.SettingStyle;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * Same screen as SettingsHomeActivity, with these differences. The "launcherName" key is a
 * literal. The screen also closes on a "com.fentalix.defaulthome" broadcast. When the companion is
 * absent, the label is not pushed to the setting row.
 */
public class SettingsHomesActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	
	BaseSettingLayout cleanLauncherLayout;
	BaseSettingLayout setLauncherLayout;
	BaseSettingLayout lockHomeLayout;
	private ImageView backImageView;	
	private TextView titleView;
	private ImageView installImage;
	private ImageView installNormalImage;
	private LinearLayout lockHomeContainer;
	/**
	 * Read once from the "fromscreen" extra; it chooses the install button and lets onPause close
	 * the screen when no row was touched.
	 */
	private boolean fromScreen = false;
	/**
	 * Package and label kept in step with lock status; set in onCreate and possibly refilled in
	 * onResume.
	 */
	private String homePackage;
	private String launcherName;
	private TextView lastInstallText;
	/**
	 * Preferences file "install_plug", holding the "last_install_over" flag read in onResume.
	 */
	SharedPreferences prefs;
	
	/**
	 * Set by a touch on any row, cleared on each onResume and read by onPause.
	 */
	boolean touched = false;
	/**
	 * Set in onCreate only when the companion is installed; onResume uses it to decide whether its
	 * resolution block still has to run.
	 */
	private boolean screensaverEnabled = false;
	
	@Override
	public void onClick(View v) {
		// Only the back image uses this listener; the install buttons have their own.
		if (backImageView == v) {
			finish();
		}
	}

    /**
     * When "set_launcher" changes, its chosen package is written as the "home" lock status. A
     * "com.fentalix.defaulthome" broadcast closes the screen.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra names the changed setting, and all three rows get the same key.
            if (intent.getAction().equals("action_settings_refresh")) {
                String key = intent.getStringExtra("key_settings_refresh");
                cleanLauncherLayout.refresh(key);
                setLauncherLayout.refresh(key);
                lockHomeLayout.refresh(key);
                if (key.equals("set_launcher")) {
                	ScreenSaverManager.getInstance(context).setLockStatus("home", LauncherStore.getInstance(context).getLauncherPackage(key));
                }
            } else if (intent.getAction().equals("com.fentalix.defaulthome")) {
            	finish();
            }
        }};
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Gets the bundle that saveState filled in onSaveInstanceState when recreated, and
		// null on a fresh start.
		ScreenSaverManager.getInstance(this).restoreState(savedInstanceState);
		// Without extras, fromScreen keeps its false default.
		if (getIntent() != null) {
			if (getIntent().getExtras() != null) {
				fromScreen = getIntent().getExtras().getBoolean("fromscreen", false);
			}
		}
		
		prefs = getSharedPreferences("install_plug",Context.MODE_PRIVATE);
        // Set before setContentView so the inflated rows see these values; as static fields they
        // outlast this screen.
        SettingStyle.titleTextSize = 18 ;
        SettingStyle.titleTextColors = new int[]{
                getResources().getColor(ResourceUtil.getColorId(this, "color_text_4")),
                getResources().getColor(ResourceUtil.getColorId(this, "color_text_3"))
        };
        SettingStyle.summaryTextColors = new int[]{
                getResources().getColor(ResourceUtil.getColorId(this, "color_text_1")),
                getResources().getColor(ResourceUtil.getColorId(this, "color_text_1"))
        };
        // Summary text takes the title size, 18.
        SettingStyle.summaryTextSize = SettingStyle.titleTextSize;
        SettingStyle.itemTextColors = new int[]{
                getResources().getColor(ResourceUtil.getColorId(this, "color_text_2")),
                Color.GRAY
        };
        SettingStyle.itemSummaryColors = new int[]{
                getResources().getColor(ResourceUtil.getColorId(this, "color_text_1")),
                Color.GRAY
        };
        //bg
        SettingStyle.dialogMessageBackground = ResourceUtil.getDrawableId(this, "dialog_message_bg");
        SettingStyle.dialogTitleBackground = ResourceUtil.getDrawableId(this, "dialog_title_bg");
        // image
        SettingStyle.checkBoxDrawable = ResourceUtil.getDrawableId(this, "settings_checkbox");
        SettingStyle.radioButtonDrawable = ResourceUtil.getDrawableId(this, "radio_button_2");
        SettingStyle.buttonTextSize = 16;
        SettingStyle.buttonBackground = ResourceUtil.getDrawableId(this, "button_1_bg");
        SettingStyle.buttonTextColor = getResources().getColor(ResourceUtil.getColorId(this, "color_text_1"));
        SettingStyle.arrowDrawable = ResourceUtil.getDrawableId(this, "image_arrow_3_toward_right");
        
		setContentView(ResourceUtil.getLayoutId(this,"activity_settings_lockhome"));
		
		backImageView = (ImageView) findViewById(ResourceUtil.getId(this,"settings_back_imageview"));
		backImageView.setImageResource(ResourceUtil.getDrawableId(this,"image_back_1"));
		backImageView.setOnClickListener(this);
		
		cleanLauncherLayout = (BaseSettingLayout) findViewById(ResourceUtil.getId(this,"setting_clean_launcher"));
		cleanLauncherLayout.setOnTouchListener(this);
		
		setLauncherLayout = (BaseSettingLayout) findViewById(ResourceUtil.getId(this,"setting_set_launcher"));
		setLauncherLayout.setOnTouchListener(this);
		
		lockHomeLayout = (BaseSettingLayout) findViewById(ResourceUtil.getId(this,"setting_lock_home"));
		lockHomeLayout.setOnTouchListener(this);
		
		titleView = (TextView) findViewById(ResourceUtil.getId(this, "settings_lockhome_text_title"));
		installImage = (ImageView) findViewById(ResourceUtil.getId(this, "settings_lockhome_image_install"));
		installNormalImage = (ImageView) findViewById(ResourceUtil.getId(this, "settings_lockhome_image_install_normal"));
		lockHomeContainer= (LinearLayout) findViewById(ResourceUtil.getId(this, "settings_lockhome_layout_lockhome"));
		lastInstallText = (TextView) findViewById(ResourceUtil.getId(this, "setting_lockhome_last_install"));
		
		// ShareBuilder.show runs only when the intent carries "sonapklow" as true.
		if (getIntent().getBooleanExtra("sonapklow", false)) {
			ShareBuilder.show(this);
		}
		
		if (ScreenSaverManager
				.getInstance(this).isApkInstalled("com.fentalix.screensaverson")) {
			screensaverEnabled = true;
			installImage.setVisibility(View.GONE);
			lockHomeContainer.setVisibility(View.VISIBLE);
			// Saved values come first; a package that is null, "android" or empty counts as unset.
			homePackage = ScreenSaverManager.getInstance(this).getLockStatus("home");
			launcherName = ScreenSaverManager.getInstance(this).getLockStatus("launcherName");
			if(homePackage == null || homePackage.equals("android") || homePackage.length() == 0){
				// Takes the first home app that is neither this app nor the companion and saves
				// its package and label together. Example: [companion, this app, X] picks X. If
				// none qualifies, nothing is saved and the read values remain.
				List homeApps = HomeAppUtil.getHomeApps(this);
				for (int i = 0; i < homeApps.size(); i++) {
					String packageName = ((ResolveInfo) homeApps.get(i)).activityInfo.applicationInfo.packageName;
					if (!packageName.equals(getPackageName()) && !packageName.equals("com.fentalix.screensaverson")) {
						homePackage = ((ResolveInfo) homeApps.get(i)).activityInfo.applicationInfo.packageName;
						ScreenSaverManager.getInstance(this).setLockStatus("home", homePackage);
						launcherName = ((ResolveInfo) homeApps.get(i)).activityInfo.loadLabel(getPackageManager()).toString();
						ScreenSaverManager.getInstance(this).setLockStatus("launcherName", launcherName);
						break;
					}
				}
			}else{
				//pkg存在，判断应用名是否为空
				if(launcherName == null || launcherName.length() == 0){
					List homeApps = HomeAppUtil.getHomeApps(this);
					for (int i = 0; i < homeApps.size(); i++) {
						String packageName = ((ResolveInfo) homeApps.get(i)).activityInfo.applicationInfo.packageName;
						if(homePackage.equals(packageName)){
							launcherName = ((ResolveInfo) homeApps.get(i)).activityInfo.loadLabel(getPackageManager()).toString();
							break;
						}
					}
				}
			}
			// The row is refreshed after the store write so it shows the resolved label.
			LauncherStore.getInstance(this).putString("set_launcher", launcherName);
			setLauncherLayout.refresh("set_launcher"); 
		} else {
			// A screensaver launch shows installImage and any other shows installNormalImage; both
			// install the same way.
			if (fromScreen) {
				installImage.setVisibility(View.VISIBLE);
				installNormalImage.setVisibility(View.GONE);
			} else {
				installImage.setVisibility(View.GONE);
				installNormalImage.setVisibility(View.VISIBLE);
			}
			lockHomeContainer.setVisibility(View.GONE);
			
			// The default home is used unless its package is null or "android" or its label is
			// null or empty, in which case the home list is searched.
			homePackage= HomeAppUtil.getDefaultHome(this).activityInfo.applicationInfo.packageName;
			launcherName = HomeAppUtil.getDefaultHome(this).activityInfo.loadLabel(getPackageManager()).toString();
			if (homePackage == null || homePackage.equals("android") || launcherName == null || launcherName.length() == 0) {
				List homeApps = HomeAppUtil.getHomeApps(this);
				// Takes the first entry that is neither this app nor the companion. If nothing
				// qualifies, both stay as read.
				for (int i = 0; i < homeApps.size(); i++) {
					String packageName = ((ResolveInfo) homeApps.get(i)).activityInfo.applicationInfo.packageName;
					if (!packageName.equals(getPackageName()) && !packageName.equals("com.fentalix.screensaverson")) {
						homePackage = ((ResolveInfo) homeApps.get(i)).activityInfo.applicationInfo.packageName;
						launcherName = ((ResolveInfo) homeApps.get(i)).activityInfo.loadLabel(getPackageManager()).toString();
						break;
					}
				}
			}
			// Package and label are saved to lock status whether or not the fallback changed them;
			// screensaverEnabled keeps its false default here.
			ScreenSaverManager.getInstance(this).setLockStatus("home", homePackage);
			ScreenSaverManager.getInstance(this).setLockStatus("launcherName", launcherName);
			
		}
		
		// Both install buttons make the same installSonSaverApk call.
		installImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ScreenSaverManager.getInstance(SettingsHomesActivity.this).installSonSaverApk();
			}
		});
		
		installNormalImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ScreenSaverManager.getInstance(SettingsHomesActivity.this).installSonSaverApk();
			}
		});

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_settings_refresh");
        // A second action on the same receiver; onReceive sorts them by action string.
        filter.addAction("com.fentalix.defaulthome");
        // Registered after the row fields are assigned, since onReceive uses all three.
        registerReceiver(refreshReceiver, filter);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onCreate.
        unregisterReceiver(refreshReceiver);
    } 

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
		// A fromscreen launch with no row touch since the last onResume finishes once it leaves
		// the foreground.
		if (!touched) {
			if (fromScreen) {
				finish();
			}
		}
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	protected void onResume() {
		super.onResume();
		// Cleared on every resume so onPause counts only touches from this visit.
		touched = false;
		
		TCAgent.onResume(this);
		// Covers the case where prefs is still null on resume.
		if (prefs == null) {
			prefs = getSharedPreferences("install_plug",MODE_PRIVATE);
		}
		// The flag is cleared with commit only when the companion is installed, after the note is
		// shown and the title hidden; otherwise it stays set for a later resume.
		if(prefs.getBoolean("last_install_over", false)){
			if (ScreenSaverManager
					.getInstance(this).isApkInstalled("com.fentalix.screensaverson")) {
				if (lastInstallText != null) {
					lastInstallText.setVisibility(View.VISIBLE);
				}
				titleView.setVisibility(View.GONE);
				SharedPreferences.Editor editor = prefs.edit();
		    	editor.putBoolean("last_install_over", false);
		    	editor.commit();
			} else {
				if (lastInstallText != null) {
					lastInstallText.setVisibility(View.GONE);
				}
			}
		} else {
			if (lastInstallText != null) {
				lastInstallText.setVisibility(View.GONE);
			}
		}
		
		// Shows the lock-home block once the companion is present, including an install that
		// finished while paused.
		if (ScreenSaverManager
				.getInstance(this).isApkInstalled("com.fentalix.screensaverson")) {
			installImage.setVisibility(View.GONE);
			installNormalImage.setVisibility(View.GONE);
			lockHomeContainer.setVisibility(View.VISIBLE);
		} 
		
		// Here the flag is set only when the fallback search runs. If package and label were
		// already usable it stays false, so the save and refresh below repeat on each later resume
		// while the companion is installed.
		if (!screensaverEnabled && ScreenSaverManager
				.getInstance(this).isApkInstalled("com.fentalix.screensaverson")){
			if (homePackage == null || homePackage.equals("android") || launcherName == null || launcherName.length() == 0) {
					screensaverEnabled = true;
					List homeApps = HomeAppUtil.getHomeApps(this);
					for (int i = 0; i < homeApps.size(); i++) {
						String packageName = ((ResolveInfo) homeApps.get(i)).activityInfo.applicationInfo.packageName;
						if (!packageName.equals(getPackageName()) && !packageName.equals("com.fentalix.screensaverson")) {
							homePackage = ((ResolveInfo) homeApps.get(i)).activityInfo.applicationInfo.packageName;
							launcherName = ((ResolveInfo) homeApps.get(i)).activityInfo.loadLabel(getPackageManager()).toString();
							break;
						}
					}
			}	
			// Saves whatever package and label are now held and pushes the label to the
			// "set_launcher" row.
			ScreenSaverManager.getInstance(this).setLockStatus("home", homePackage);
			ScreenSaverManager.getInstance(this).setLockStatus("launcherName", launcherName);
			LauncherStore.getInstance(this).putString("set_launcher", launcherName);
			setLauncherLayout.refresh("set_launcher"); 
		}
		
		// Recomputed every resume: "android" or the second listed package gives clean_launcher
		// false and lock_home true, and any other package gives the reverse.
		String pkgName = HomeAppUtil.getDefaultHome(this).activityInfo.applicationInfo.packageName;
		if ("android".equals(pkgName) || "com.miui.home".equals(pkgName)) {
			LauncherStore.getInstance(this).putBoolean("clean_launcher", false);
			LauncherStore.getInstance(this).putBoolean("lock_home", true);
		} else {
			LauncherStore.getInstance(this).putBoolean("clean_launcher", true);
			LauncherStore.getInstance(this).putBoolean("lock_home", false);
		}
	}
	
	 @Override
	    protected void onSaveInstanceState(Bundle outState) {
	    	// Lets ScreenSaverManager fill the bundle that onCreate passes back to restoreState.
	    	ScreenSaverManager.getInstance(this).saveState(outState);
	    	super.onSaveInstanceState(outState);
	    }

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Marks the visit as interactive so onPause keeps a fromscreen launch open;
		// Activity.onTouchEvent's result is returned as the consumed flag.
		touched = true;
		return super.onTouchEvent(event);
	}
}
