package com.fentalix;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the points-wall (offers wall) ad SDK, which can't be had here. It serves no ads:
 * where one would be it shows a plain placeholder view, and it has no custom ads. Its one online
 * parameter marks this app's users as white-listed (IS_WHITE_USER "true"), so the app keeps its ads
 * and its points check switched on. The points balance lives in this instance only: it starts at 0, the app can only spend it,
 * awardPoints (which the app never calls) is the one way to raise it, and close() ends it.
 */
public class AppConnect {

	private static final String CURRENCY = "积分";

	private static AppConnect instance;

	private int points;

	public static synchronized AppConnect getInstance(String appId, String pid, Context context) {
		return getInstance(context);
	}

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void setCrashReport(boolean report) {
	}

	public synchronized void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY, points);
	}

	public synchronized void spendPoints(int amount, UpdatePointsNotifier notifier) {
		if (amount < 0 || amount > points) {
			notifier.getUpdatePointsFailed(CURRENCY + "不足");
			return;
		}
		points -= amount;
		notifier.getUpdatePoints(CURRENCY, points);
	}

	/** Raises the balance, as an offer completed on the wall would. */
	public synchronized void awardPoints(int amount) {
		points += amount;
	}

	public String getConfig(String key) {
		return "IS_WHITE_USER".equals(key) ? "true" : null;
	}

	private static TextView placeholder(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(Color.LTGRAY);
		view.setTextColor(Color.BLACK);
		view.setPadding(16, 16, 16, 16);
		return view;
	}

	private static void show(Context context, View view) {
		Dialog dialog = new Dialog(context);
		dialog.setContentView(view);
		dialog.show();
	}

	public void showBannerAd(Context context, LinearLayout parent) {
		parent.addView(placeholder(context, "横幅广告"));
	}

	public View getPopAdView(Context context) {
		return placeholder(context, "弹出广告");
	}

	public void showPopAd(Context context) {
		show(context, getPopAdView(context));
	}

	public void showAppOffers(Context context) {
		show(context, placeholder(context, "积分墙"));
	}

	public void showMore(Context context) {
		show(context, placeholder(context, "更多应用"));
	}

	public AdInfo getAdInfo() {
		return null;
	}

	public List<AdInfo> getAdInfoList() {
		return new ArrayList<AdInfo>();
	}

	public void clickAd(Context context, String adId) {
	}

	public void close() {
		synchronized (AppConnect.class) {
			instance = null;
		}
	}
}
