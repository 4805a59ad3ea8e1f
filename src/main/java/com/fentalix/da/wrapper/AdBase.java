package com.fentalix.da.wrapper;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 消化平台的基类：保存平台的标识、余额和获取状态<br>
 * 平台的标识、渠道和开关限制来自meta-data：&lt;类型&gt;_ID、&lt;类型&gt;_PID、&lt;类型&gt;_LIMIT，类型是平台包名（如bobo）
 */
public abstract class AdBase {

	private final String tag;
	private final Context context;
	private GettingStatus status = GettingStatus.NEVER_GOT;
	private int remaining;
	private AdCallback callback;
	private AdRefreshListener refreshListener;

	protected AdBase(Context context, String tag) {
		this.context = context;
		this.tag = tag;
	}

	/** 获取point */
	public abstract void load();

	/** 扣除point */
	protected abstract void deduct(int points);

	protected abstract void showBanner(Context context, LinearLayout parent);

	/** 展示积分墙 */
	protected abstract void showAd(Context context, TaskInfo info);

	protected abstract void onShowPush(Context context);

	protected abstract void onShowMore(Context context);

	protected abstract void onShowPopAd(Context context);

	protected abstract View getQuitAdView(Context context);

	/** 可跳过时直接消化，否则先弹出等待对话框 */
	protected boolean isSkippable() {
		return false;
	}

	protected void setListener(AdCallback callback) {
		this.callback = callback;
	}

	void setRefreshListener(AdRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void release() {
		callback = null;
		refreshListener = null;
	}

	private String meta(String suffix) {
		return AdSwitcher.getMetaData(context, tag.toLowerCase() + suffix);
	}

	/** 0：关闭全部开关，1：打开全部开关，其他（未配置）：从服务器获取开关 */
	int getLimit() {
		String limit = meta("_LIMIT");
		return limit == null ? -1 : Integer.parseInt(limit);
	}

	protected String getAdId() {
		return meta("_ID");
	}

	protected String getPid() {
		return meta("_PID");
	}

	int getRemaining() {
		return remaining;
	}

	/** 保存新的余额并通知引擎 */
	public void updateRemaining(int points) {
		remaining = points;
		if (refreshListener != null) {
			refreshListener.onRemainingChanged();
		}
	}

	public GettingStatus getStatus() {
		return status;
	}

	public void setStatus(GettingStatus status) {
		this.status = status;
	}

	protected Context getContext() {
		return context;
	}
}
