package com.fentalix.da.wrapper;

/**
 * 广告开关的参数
 */
public class SwitcherParams {
	/** 横幅广告 */
	public int container;
	public boolean blacklist;
	/** 积分墙 */
	public int showOffers;
	public int openTime;
	public int spendPointCount;
	/** 退出广告 */
	public int pushExit;
}
