/*
 * Connects the AdBase contract to GEInstance, where reading and spending points are direct calls
 * with no callback and no status change. When status is NEVER_GOT, setListener initializes and
 * configures GEInstance. On NEVER_GOT or GET_FAILED it then copies the current score and sets
 * HAVE_GOT, while load only copies the score again. Unlike the bobo platform, it does not check
 * the network.
 */
package com.fentalix.da.wrapper.mmy;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.fentalix.da.wrapper.AdBase;
import com.fentalix.da.wrapper.AdCallback;
import com.fentalix.da.wrapper.GettingStatus;
import com.fentalix.da.wrapper.TaskInfo;
import com.mobile.app.main.GEInstance;

public class SubDaPlatform extends AdBase {

	private Context context3; // 保存上下文
	
	public SubDaPlatform(Context context) {
		super(context, "MMY");
		context3 = context;
	}
	
	/**
	 * 获取积分
	 */
	@Override
	public final void load() {
		updateRemaining(GEInstance.getInstance().getScore()); // 获取目前的积分
	}

	/**
	 * 扣费
	 * @param points 扣除多少积分
	 */
	@Override
	protected final void deduct(int points) {
		GEInstance.getInstance().addScore(-points); // 负数就是扣除积分
	}

	/**
	 * 展示banner广告
	 */
	@Override
	protected final void showBanner(Context context, LinearLayout parent) {
		GEInstance.getInstance().loadInterAd(5, 0
				, parent);//调用加载插屏幕广告
		GEInstance.getInstance().setInterAdVisible(0);//显加载的插屏幕广告
	}

	/**
	 * 展示积分墙广告
	 * @param info 被展示的任务
	 */
	@Override
	protected final void showAd(Context context, TaskInfo info) {
		// The TaskInfo is not used; every call opens the same list.
		GEInstance.getInstance().loadListAd();// 调用加积分墙列表广告
	}

	/**
	 * 展示推送 
	 */
	@Override
	protected void onShowPush(Context context) {
	}

	/**
	 * 展示更多 
	 */
	@Override
	protected void onShowMore(Context context) {
	}
	
	/**
	 * 展示弹出广告 
	 */
	@Override
	protected void onShowPopAd(Context context) {
		GEInstance.getInstance().showPopGe(context);
	}
	
	@Override
	protected View getQuitAdView(Context context) {
		// Returns null, so callers get no quit view from this platform.
		return null;
	}
	
	@Override
	protected final void setListener(AdCallback callback) {
		super.setListener(callback);
		
		if (getStatus() == GettingStatus.NEVER_GOT || getStatus() == GettingStatus.GET_FAILED) {
			
			if (getStatus() == GettingStatus.NEVER_GOT) {
				
				GEInstance gi = GEInstance.getInstance();
				
				gi.initialize(context3, getAdId(), getPid());/** 初始化 */
				gi.setDownProgressStyle(0);/** 设置积分墙下载样式 */
				gi.setOpenIntegralWall(true);/** 设置积分墙是否可用,可无 */
				gi.setScoreRemind(true);/** 设置广告获取积分后是否提示,可无 */
				gi.setListSkin("blue");/** 下载列表皮肤设置, 可无 */
				gi.loadGEPop();/** 推送游戏信息 */
				gi.setSocreUnit("积分");
			}
			
			// Runs on both NEVER_GOT and GET_FAILED, so a retry only rereads the score without
			// initializing again.
			updateRemaining(GEInstance.getInstance().getScore()); // 获取目前的积分
			setStatus(GettingStatus.HAVE_GOT);
		}
	}

	@Override
	public final void release() {
		super.release();
        // GEInstance is finalized with AdBase's context after super.release, and the saved context
        // is then dropped.
        GEInstance.getInstance().finalize(getContext());
        context3 = null;
	}

}
