package com.fentalix.da.wrapper;

/**
 * 开关数据获取完成后回调，根据开关切换平台
 */
public interface AdInitCallback {

	void refreshPlatforms();
}
