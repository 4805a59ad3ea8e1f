package com.fentalix.da.wrapper;

/**
 * 开关确定后在主线程中加载当前平台的point，并通知初始化监听者
 */
public class AdInitRunnable implements Runnable {

	private final DaEngine engine;

	public AdInitRunnable(DaEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		AdBase platform = (AdBase) engine.platforms.get("FIRST_DA_TYPE");
		if (platform != null) {
			platform.load();
		}
		if (engine.listener != null) {
			engine.listener.onInitFinished();
		}
	}
}
