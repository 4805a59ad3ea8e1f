package com.fentalix.da.wrapper;

/**
 * 数据的获取状态：从未获取、正在获取、已获取、获取失败
 */
public enum GettingStatus {
	NEVER_GOT, GETTING, HAVE_GOT, GET_FAILED
}
