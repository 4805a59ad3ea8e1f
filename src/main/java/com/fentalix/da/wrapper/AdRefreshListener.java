package com.fentalix.da.wrapper;

/**
 * 平台的point余额刷新后回调
 */
public interface AdRefreshListener {

	void onRemainingChanged();
}
