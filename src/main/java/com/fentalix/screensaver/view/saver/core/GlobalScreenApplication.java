/*
 * Process-wide setup that starts the screen saver activity when the screen turns off, while a
 * repeating wake-up alarm and, below API 18, a service keep the process running. onCreate builds
 * the shared intents and the alarm's PendingIntent, announces the launch by broadcast and
 * registers a ScreenReceiver whose filter depends on the stored "screen_switcher" flag. The
 * receiver calls cancelActive and keepActive and reuses launchIntent, telephonyManager and the
 * static screenFilter, so onCreate must run before any of these are used.
 */
package com.fentalix.screensaver.view.saver.core;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.fentalix.screensaver.view.content.launcher.LauncherStore;
import com.fentalix.screensaver.view.saver.ScreenSaverActivity;

public class GlobalScreenApplication extends Application {

	/** 主动启动ScreenSaverActivity */
	Intent launchIntent = new Intent();
	
	
	/**
	 * Left null here; ScreenReceiver creates and caches it on the first screen-off.
	 */
	TelephonyManager telephonyManager ; 
	
	private AlarmManager alarmManager;
	private PendingIntent pendingIntent;
	private Intent serviceIntent;
	
	/** 屏幕开关广播接收器 */
	BroadcastReceiver screenReceiver = new ScreenReceiver(this);
	
	public static final String ACTION_APPLICATION_LAUNCH = "action_application_launch";
	public static final String ACTION_SYSTEM_ALARM = "action_systerm_alarm";
	public static final String ACTION_SCREENSAVER_LAUNCH = "action_screensaver_launch";
	
	/** 屏幕开关过滤器 */
	static IntentFilter screenFilter  ;
	
	/**
	 * 进程主动取消保活
	 */
	public void cancelActive(){
		
		// 取消闹钟
		alarmManager.cancel(pendingIntent);
        // 停止服务
		if (android.os.Build.VERSION.SDK_INT < 18) {
			stopService(serviceIntent);
		} 
		
	}
	
	/**
	 * 进程保活
	 */
	public void keepActive(){
		// The first alarm fires at once and then every 3000 ms; ELAPSED_REALTIME_WAKEUP wakes the
		// device for each one.
		long triggerAtTime = SystemClock.elapsedRealtime(); // 3秒唤醒一次
        // 定时唤醒手机
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, 3 * 1000, pendingIntent);
		Log.i("测试", "当前手机系统版本号："+android.os.Build.VERSION.SDK_INT);
		// The service is used only below API 18, matching the same check in cancelActive.
		if (android.os.Build.VERSION.SDK_INT < 18) {
			startService(serviceIntent);
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();
        alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);  
        Intent myIntent = new Intent();  
        myIntent.setAction(GlobalScreenApplication.ACTION_SYSTEM_ALARM);  
        // keepActive and cancelActive share this one PendingIntent, so cancel removes exactly the
        // alarm that was set.
        pendingIntent = PendingIntent.getBroadcast(this, 0, myIntent, 0);

        serviceIntent = new Intent();
		serviceIntent.setClass(this, ALiveService.class);
        
		// NEW_TASK is required because the activity is started from the application context, not
		// from an activity.
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		launchIntent.setClass(this, ScreenSaverActivity.class);
		launchIntent.putExtra("screen.saver.tag", 0);
		
		// 发送应用启动广播
        sendBroadcast(new Intent(ACTION_APPLICATION_LAUNCH));
        // 创建一个IntentFilter对象
        screenFilter = new IntentFilter();
        // The refresh action is always in the filter, so the receiver can react to the setting
        // even while screen events are off.
        screenFilter.addAction("action_settings_refresh");
        // 获取配置
        LauncherStore store = LauncherStore.getInstance(this);  
        // 是否开启了屏幕开关广播
    	if(store.getBoolean("screen_switcher")){
    		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
    		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
    		// 启动系统定时器保活
    		keepActive();
    	}
    	// 注册屏幕开关广播
        registerReceiver(screenReceiver, screenFilter);
        
	}

	@Override
	public void onTerminate() {
		super.onTerminate();		
		unregisterReceiver(screenReceiver);
	}
}
