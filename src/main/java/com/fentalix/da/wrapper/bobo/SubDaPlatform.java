/*
 * Connects the AdBase contract to AppConnect for points, spending and ad views. While status is
 * NEVER_GOT or GET_FAILED and the network is up, setListener requests points through a
 * PointsNotifierAdapter; load requests them with this object as notifier unless a request is
 * pending. Both paths set GETTING. A success posts the total to the Handler, and a failure sets
 * GET_FAILED, which makes the next setListener call request again.
 */
package com.fentalix.da.wrapper.bobo;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.fentalix.AppConnect;
import com.fentalix.UpdatePointsNotifier;
import com.fentalix.da.wrapper.AdBase;
import com.fentalix.da.wrapper.AdCallback;
import com.fentalix.da.wrapper.AdSwitcher;
import com.fentalix.da.wrapper.GettingStatus;
import com.fentalix.da.wrapper.TaskInfo;
import com.fentalix.weather.util.DaLogger;

public class SubDaPlatform extends AdBase implements UpdatePointsNotifier {

	/**
	 * Created with the Looper of the thread that constructs this object, so posted point tasks run
	 * on that thread.
	 */
	Handler handler = new Handler();
	
	public SubDaPlatform(Context context) {
		super(context, "BOBO");
		context2 = context;
	}
	
	/**
	 * 获取积分
	 */
	@Override
	public final void load() {
		// Skips a new request while one is still pending; without network it only logs and leaves
		// the status unchanged.
		if (getStatus() != GettingStatus.GETTING) {
			if (AdSwitcher.isNetworkAvailable(getContext())) {
				AppConnect.getInstance(context2).getPoints(this);
				setStatus(GettingStatus.GETTING);
				DaLogger.info(this, "正在获取bobo point");
			}
			else {
				DaLogger.info(this, "网络没开，不能获取bobo point");
			}
		}
	}

	/**
	 * 扣费
	 * @param points 扣除多少积分
	 */
	@Override
	protected final void deduct(int points) {
		// This object is passed as the notifier, as in load, so any reply reaches getUpdatePoints
		// or getUpdatePointsFailed.
		AppConnect.getInstance(context2).spendPoints(points, this);
	}
	
	/**
	 * 展示banner广告
	 */
	@Override
	protected final void showBanner(Context context, LinearLayout parent) {
		// Clearing the parent first keeps an earlier banner from staying next to the new one.
		parent.removeAllViews();
		AppConnect.getInstance(context).showBannerAd(context, parent);
	}
	
	@Override
	protected void onShowPush(Context context) {
	}

	/**
	 * 展示积分墙广告
	 * @param info 被展示的任务
	 */
	@Override
	protected final void showAd(Context context, TaskInfo info) {
		AppConnect.getInstance(context2).showAppOffers(context);
	}
	
	@Override
	protected void onShowMore(Context context) {
		AppConnect.getInstance(context2).showMore(context);
	}

	@Override
	protected void onShowPopAd(Context context) {
		AppConnect.getInstance(context2).showPopAd(context);
	}

	@Override
	protected View getQuitAdView(Context context) {
		return AppConnect.getInstance(context2).getPopAdView(context);
	}
	
	Context context2; // 保存上下文
	@Override
	protected final void setListener(AdCallback callback) {
		super.setListener(callback);
		if (getStatus() == GettingStatus.NEVER_GOT || getStatus() == GettingStatus.GET_FAILED) {
			
			if (getStatus() == GettingStatus.NEVER_GOT) {
				// The three-argument getInstance with ad id and pid runs only on NEVER_GOT, so a
				// retry after GET_FAILED reuses the existing setup.
				AppConnect.getInstance(getAdId(), getPid(), context2);
				AppConnect.getInstance(context2).setCrashReport(false);
			}
			if(AdSwitcher.isNetworkAvailable(getContext())){
				AppConnect.getInstance(context2).getPoints(new PointsNotifierAdapter(this));/** 得到积分 */
				setStatus(GettingStatus.GETTING); // 设置为"正在获取"
				DaLogger.info(this, "正在获取bobo point");
				PlatformThread thread = new PlatformThread(this);
				thread.start();
			}else{
				DaLogger.info(this, "网络没开，不能获取bobo point");
			}
		}
	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		handler.post(new PointsUpdateTask(this, pointTotal));
	}
	
	@Override
	public void getUpdatePointsFailed(String error) {
		setStatus(GettingStatus.GET_FAILED); // 失败则尝试重新获取
		DaLogger.error(this, "获取bobo point失败，请检查网络或者软件串号");
	}
	
	@Override
	public final void release() {
		super.release();
		final AppConnect instance = AppConnect.getInstance(context2);
		instance.close();
	}

	@Override
	protected final boolean isSkippable() {
		final AppConnect instance = AppConnect.getInstance(context2);
		final String configuration = instance.getConfig("IS_WHITE_USER");

		
		// Only the exact string true enables all switches; null or any other value disables them,
		// and the method returns true either way.
		if ("true".equals(configuration)) {
			AdSwitcher.getInstance(context2).enableAll();
		} else {
			AdSwitcher.getInstance(context2).disableAll();
		}
		
		return true;
	}

}
