/*
 * Runs the home-launcher settings screen: it sets the shared SettingStyle fields, inflates the
 * layout and wires three BaseSettingLayout rows, a back button and two install buttons. What it
 * shows depends on whether the package com.fentalix.screensaverson is installed. If it is, a home
 * package and label are taken from saved lock status, or from the home app list, and the lock-home
 * block is shown. If it is not, one of two install buttons is shown and the system default home is
 * used. The chosen label goes to LauncherStore under "set_launcher" and that row is refreshed;
 * onResume repeats the install check and a receiver registered in onCreate and removed in
 * onDestroy refreshes the rows.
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

public class SettingsHomeActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	
	/**
	 * Lock-status key for the launcher label, stored beside the "home" package key; onCreate and
	 * onResume both write it.
	 */
	public static final String SAVE_NAME = "launcherName";
	
	BaseSettingLayout cleanLauncherLayout;
	BaseSettingLayout setLauncherLayout;
	BaseSettingLayout lockHomeLayout;
	private ImageView backImageView;	
	private TextView titleView;
	private ImageView installImage;
	private ImageView installNormalImage;
	private LinearLayout lockHomeContainer;
	/**
	 * Read once from the "fromscreen" extra; it picks which install button is shown and lets
	 * onPause close the screen when no row was touched.
	 */
	private boolean fromScreen = false;
	/**
	 * Package and label of the home app that this screen keeps in step with lock status; set in
	 * onCreate and possibly refilled in onResume.
	 */
	private String homePackage;
	private String launcherName;
	private TextView lastInstallText;
	/**
	 * Preferences file "install_plug", read in onResume for the "last_install_over" flag.
	 */
	SharedPreferences prefs;
	
	/**
	 * Set by any touch on the three rows and cleared on each onResume; onPause reads it.
	 */
	boolean touched = false;
	/**
	 * True once the companion was seen installed; lets onResume run its launcher resolution a
	 * single time when the companion appears after onCreate.
	 */
	private boolean screensaverEnabled = false;
	
	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener; the install buttons use their own.
		if (backImageView == v) {
			finish();
		}
	}

    /**
     * Refreshes all three rows with the key from the broadcast. When "set_launcher" changes, the
     * package chosen for it is written as the "home" lock status, so the row and the lock status
     * stay in step.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_settings_refresh")) {
                String key = intent.getStringExtra("key_settings_refresh");
                cleanLauncherLayout.refresh(key);
                setLauncherLayout.refresh(key);
                lockHomeLayout.refresh(key);
                if (key.equals("set_launcher")) {
                	ScreenSaverManager.getInstance(context).setLockStatus("home", LauncherStore.getInstance(context).getLauncherPackage(key));
                }
            }
        }};
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Gets the same bundle that saveState filled in onSaveInstanceState when the
		// activity is recreated, and null on a fresh start.
		ScreenSaverManager.getInstance(this).restoreState(savedInstanceState);
		// When the intent has no extras, fromScreen keeps its false default.
		if (getIntent() != null) {
			if (getIntent().getExtras() != null) {
				fromScreen = getIntent().getExtras().getBoolean("fromscreen", false);
			}
		}
		
		prefs = getSharedPreferences("install_plug",Context.MODE_PRIVATE);
        // SettingStyle fields are static, so they are set before setContentView inflates the rows,
        // and they stay in force for any later screen until changed.
        SettingStyle.titleTextSize = 18 ;
        SettingStyle.titleTextColors = new int[]{
                getResources().getColor(ResourceUtil.getColorId(this, "color_text_4")),
                getResources().getColor(ResourceUtil.getColorId(this, "color_text_3"))
        };
        SettingStyle.summaryTextColors = new int[]{
                getResources().getColor(ResourceUtil.getColorId(this, "color_text_1")),
                getResources().getColor(ResourceUtil.getColorId(this, "color_text_1"))
        };
        // Summary text uses the same size as the title, 18.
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
		
		// ShareBuilder.show runs when an upgrade of the companion is available, or else when the
		// intent carries "sonapklow" as true, and at most once per onCreate.
		if (ScreenSaverManager.getInstance(this).isUpgradeAvailable("com.fentalix.screensaverson")) {
			ShareBuilder.show(this);
		} else {
			if (getIntent().getBooleanExtra("sonapklow", false)) {
				ShareBuilder.show(this);
			}
		}
		
		if (ScreenSaverManager
				.getInstance(this).isApkInstalled("com.fentalix.screensaverson")) {
			screensaverEnabled = true;
			installImage.setVisibility(View.GONE);
			lockHomeContainer.setVisibility(View.VISIBLE);
			// The saved package is tried first; null, empty or "android" counts as unset and sends
			// the code to the home app list.
			homePackage = ScreenSaverManager.getInstance(this).getLockStatus("home");
			launcherName = ScreenSaverManager.getInstance(this).getLockStatus(SAVE_NAME);
			if(homePackage == null || homePackage.length() == 0 || homePackage.equals("android")){
				// Takes the first home app that is neither this app nor the companion and saves
				// both its package and label. Example: a list of [this app, companion, X] picks X.
				// If nothing qualifies, both keep the values read above and nothing is saved.
				List homeApps = HomeAppUtil.getHomeApps(this);
				for (int i = 0; i < homeApps.size(); i++) {
					String packageName = ((ResolveInfo) homeApps.get(i)).activityInfo.applicationInfo.packageName;
					if (!packageName.equals(getPackageName()) && !packageName.equals("com.fentalix.screensaverson")) {
						homePackage = ((ResolveInfo) homeApps.get(i)).activityInfo.applicationInfo.packageName;
						ScreenSaverManager.getInstance(this).setLockStatus("home", homePackage);
						launcherName = ((ResolveInfo) homeApps.get(i)).activityInfo.loadLabel(getPackageManager()).toString();
						ScreenSaverManager.getInstance(this).setLockStatus(SAVE_NAME, launcherName);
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
			// The installed branch ends by pushing the label to "set_launcher" and refreshing that
			// row so it shows the current launcher.
			LauncherStore.getInstance(this).putString("set_launcher", launcherName);
			setLauncherLayout.refresh("set_launcher"); 
		} else {
			screensaverEnabled = false;
			// A launch from the screensaver shows installImage and any other launch shows
			// installNormalImage; both run the same install call.
			if (fromScreen) {
				installImage.setVisibility(View.VISIBLE);
				installNormalImage.setVisibility(View.GONE);
			} else {
				installImage.setVisibility(View.GONE);
				installNormalImage.setVisibility(View.VISIBLE);
			}
			lockHomeContainer.setVisibility(View.GONE);
			
			// The default home comes first; the home list is searched only when its package is
			// null or "android" or its label is null or empty.
			homePackage= HomeAppUtil.getDefaultHome(this).activityInfo.applicationInfo.packageName;
			launcherName = HomeAppUtil.getDefaultHome(this).activityInfo.loadLabel(getPackageManager()).toString();
			if (homePackage == null || homePackage.equals("android") || launcherName == null || launcherName.length() == 0) {
				List homeApps = HomeAppUtil.getHomeApps(this);
				// Takes the first entry that is neither this app nor the companion. If none
				// qualifies, or the list is empty, both stay as read.
				for (int i = 0; i < homeApps.size(); i++) {
					String packageName = ((ResolveInfo) homeApps.get(i)).activityInfo.applicationInfo.packageName;
					if (!packageName.equals(getPackageName()) && !packageName.equals("com.fentalix.screensaverson")) {
						homePackage = ((ResolveInfo) homeApps.get(i)).activityInfo.applicationInfo.packageName;
						launcherName = ((ResolveInfo) homeApps.get(i)).activityInfo.loadLabel(getPackageManager()).toString();
						break;
					}
				}
			}
			// In this branch package and label are written to lock status whether or not the
			// fallback changed them.
			ScreenSaverManager.getInstance(this).setLockStatus("home", homePackage);
			ScreenSaverManager.getInstance(this).setLockStatus(SAVE_NAME, launcherName);
			LauncherStore.getInstance(this).putString("set_launcher", launcherName);
		  	setLauncherLayout.refresh("set_launcher");  	
		}
		
		// Both buttons call installSonSaverApk; only their visibility differs.
		installImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ScreenSaverManager.getInstance(SettingsHomeActivity.this).installSonSaverApk();
			}
		});
		
		installNormalImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScreenSaverManager.getInstance(SettingsHomeActivity.this).installSonSaverApk();
			}
		});
        // Registered last, after all three row fields are assigned, since onReceive uses each of
        // them.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_settings_refresh");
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
		// A fromscreen launch with no row touch since the last onResume finishes as soon as it
		// leaves the foreground.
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
		// Cleared on every resume so only touches during this visit count in onPause.
		touched = false;
		
		TCAgent.onResume(this);
		// prefs is normally set in onCreate; this covers the case where it is still null.
		if (prefs == null) {
			prefs = getSharedPreferences("install_plug",MODE_PRIVATE);
		}
		// The "last_install_over" flag is consumed only when the companion is installed: the note
		// shows, the title hides and the flag is cleared with commit. While the companion is
		// absent the flag stays set, so the note can still show on a later resume.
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
		
		// Shows the lock-home block and hides both install buttons when the companion is present,
		// which covers an install that finished while the screen was paused.
		if (ScreenSaverManager
				.getInstance(this).isApkInstalled("com.fentalix.screensaverson")) {
			installImage.setVisibility(View.GONE);
			installNormalImage.setVisibility(View.GONE);
			lockHomeContainer.setVisibility(View.VISIBLE);
		} 
		
		// Runs when the companion shows up after onCreate found it missing; setting the flag stops
		// it repeating. The same fallback search as onCreate runs, then package and label are
		// saved and the row refreshed.
		if (!screensaverEnabled && ScreenSaverManager
				.getInstance(this).isApkInstalled("com.fentalix.screensaverson")){
			screensaverEnabled = true;
			if (homePackage == null || homePackage.equals("android") || launcherName == null || launcherName.length() == 0) {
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
			ScreenSaverManager.getInstance(this).setLockStatus("home", homePackage);
			ScreenSaverManager.getInstance(this).setLockStatus(SAVE_NAME, launcherName);
			LauncherStore.getInstance(this).putString("set_launcher", launcherName);
			setLauncherLayout.refresh("set_launcher"); 
		}
		
		// Sets two row flags from the default home on every resume: "android" or the second listed
		// package gives clean_launcher false and lock_home true, and any other package gives the
		// reverse.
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
	    	// Lets ScreenSaverManager put its state in the bundle that onCreate later hands to
	    	// restoreState.
	    	ScreenSaverManager.getInstance(this).saveState(outState);
	    	super.onSaveInstanceState(outState);
	    }

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Marks the visit as interactive so onPause does not close a fromscreen launch; the result
		// of Activity.onTouchEvent is returned as the consumed flag.
		touched = true;
		return super.onTouchEvent(event);
	}
}
