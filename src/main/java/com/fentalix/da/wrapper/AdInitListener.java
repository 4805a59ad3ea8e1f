package com.fentalix.da.wrapper;

/**
 * 引擎的开关和平台初始化完成后回调
 */
public interface AdInitListener {

	void onInitFinished();
}
