package com.fentalix.da.wrapper.bobo;

import com.fentalix.AppConnect;
import com.fentalix.da.wrapper.GettingStatus;

/**
 * 第一次获取point的请求发出后等待结果，超时仍在获取中就再请求一次
 */
final class PlatformThread extends Thread {

	private static final long TIMEOUT = 10 * 1000;

	private final SubDaPlatform platform;

	PlatformThread(SubDaPlatform platform) {
		this.platform = platform;
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			sleep(TIMEOUT);
		} catch (InterruptedException e) {
			return;
		}
		if (platform.getStatus() == GettingStatus.GETTING) {
			AppConnect.getInstance(platform.context2).getPoints(platform);
		}
	}
}
