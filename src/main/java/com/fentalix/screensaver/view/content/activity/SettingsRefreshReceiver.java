/*
 * Gives the main settings screen the same refresh flow as the password settings receiver. The
 * changed key from each broadcast is passed to all fourteen setting views of the activity.
 * Switching on the pattern or password lock turns the other one off in the store. When nothing is
 * stored for the lock just enabled, its setup screen is opened.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.view.content.launcher.LauncherStore;

class SettingsRefreshReceiver extends BroadcastReceiver {
	
	/**
	 * Owning settings screen, read for its view fields and used to start the lock setup
	 * activities.
	 */
	private SettingsActivity activity;
	
	SettingsRefreshReceiver(SettingsActivity settingsActivity)
    {
        super();
		activity = settingsActivity;
    }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String key = intent.getStringExtra("key_settings_refresh");
		
		activity.screensaverSwitcher.refresh(key);
		activity.shakeSwitcher.refresh(key);
		activity.soundSwitcher.refresh(key);
		activity.unlockAnim.refresh(key);
		activity.music.refresh(key);
		activity.lockHomeSwitcher.refresh(key);
		activity.lockPatternSwitcher.refresh(key);
		activity.lockPatternLayout.refresh(key);
		activity.weatherCity.refresh(key);
		activity.lockPasswordSwitcher.refresh(key);
		activity.lockPasswordLayout.refresh(key);
    activity.phoneMessage.refresh(key);
    activity.closeScreen.refresh(key);
    activity.animationAcceleration.refresh(key);
		// Pattern and password locks exclude each other, so enabling the pattern stores the
		// password switcher as off. If the stored pattern is still empty, the pattern setup screen
		// opens with "lock_pattern" as its extra.
		if(key.equals("lock_pattern_switcher")){
			if(LauncherStore.getInstance(context).getBoolean("lock_pattern_switcher")){
				
				LauncherStore.getInstance(context).putBoolean("lock_password_switcher" , false);
				
				if("".equals(LauncherStore.getInstance(context).getString("lock_pattern"))){
					Intent intent1 = new Intent();
					intent1.setClass(context, LockPatternSetActivity.class);
					intent1.putExtra("key", "lock_pattern");
					activity.startActivity(intent1);
				}
			}
		}
		
		// Mirror case: enabling the password stores the pattern switcher as off, and an empty
		// stored password opens the number entry screen.
		if(key.equals("lock_password_switcher")){
			if(LauncherStore.getInstance(context).getBoolean("lock_password_switcher")){
				
				LauncherStore.getInstance(context).putBoolean("lock_pattern_switcher" , false);
				
				if("".equals(LauncherStore.getInstance(context).getString("lock_password"))){							
					Intent intent1 = new Intent();
					intent1.setClass(context, PasswordNumberActivity.class);
					intent1.putExtra("key", "lock_password");
					activity.startActivity(intent1);
				}
			}
		}
		
	}
}
