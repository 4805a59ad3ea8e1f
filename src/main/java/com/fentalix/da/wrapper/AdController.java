package com.fentalix.da.wrapper;

import android.content.Context;

/**
 * 消化任务的结果交给调用者处理
 */
public interface AdController {

	/** 允许执行本次任务 */
	void markAllowed(TaskInfo task);

	/** 没有网络，不能检查point */
	void onNetworkUnavailable(Context context);

	/** point不够，打开获取point的页面 */
	void openPointPage(Context context);
}
