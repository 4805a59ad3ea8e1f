/*
 * Handles screen and settings broadcasts for the application: on screen-off with no call in
 * progress it starts the screen saver and stops the keep-alive, and on screen-on it starts the
 * keep-alive again. A settings refresh for "screen_switcher" rebuilds the receiver's own
 * registration. It reads and writes fields of GlobalScreenApplication directly, including the
 * static screenFilter.
 */
package com.fentalix.screensaver.view.saver.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.fentalix.screensaver.view.content.launcher.LauncherStore;

class ScreenReceiver extends BroadcastReceiver {

	private GlobalScreenApplication application ;
	
	ScreenReceiver(GlobalScreenApplication application) {
		this.application = application ;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
			// 熄屏幕启动保护
			if(application.telephonyManager == null)
				application.telephonyManager =  (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE); 
			// 判断是否存在通话
			boolean isPhone = (application.telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE);
			// Any call state other than idle, ringing or off-hook, skips the launch, so the saver
			// does not cover a call.
			if(!isPhone){
				application.startActivity(application.launchIntent);
    			application.cancelActive();
			}
		}else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
			// 亮屏激活
			application.keepActive();
		}else if(intent.getAction().equals("action_settings_refresh") && "screen_switcher".equals(intent.getStringExtra("key_settings_refresh"))){
			// 反注册屏幕开关广播
			application.unregisterReceiver(application.screenReceiver);
			LauncherStore store = LauncherStore.getInstance(context.getApplicationContext());
			// 注册屏幕开关广播
	    	if(store.getBoolean("screen_switcher")){
	    		// 添加广播监听屏幕亮灭
	    		GlobalScreenApplication.screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
	    		GlobalScreenApplication.screenFilter.addAction(Intent.ACTION_SCREEN_ON);
	    		// 启动系统定时器保活
	    		application.keepActive();
	    	}else{
	    		// 关闭广播监听屏幕
	    		GlobalScreenApplication.screenFilter = new IntentFilter();
	            // A fresh filter with only the refresh action drops the screen on and off actions.
	            GlobalScreenApplication.screenFilter.addAction("action_settings_refresh");
	            // 取消定时器
	    		application.cancelActive();
	    	}
	    	// Registering again with the updated filter makes the new set of actions take effect;
	    	// the unregister above keeps the receiver from being registered twice.
	    	application.registerReceiver(application.screenReceiver,GlobalScreenApplication.screenFilter);
		}
	}
}
