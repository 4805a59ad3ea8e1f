package com.fentalix.screensaver.view.saver.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 保活服务：运行着的服务让系统不轻易结束进程，被结束后重新启动
 */
public class ALiveService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
}
