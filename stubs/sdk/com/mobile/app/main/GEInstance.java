package com.mobile.app.main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the second platform's ad SDK (score wall, inter ad, pop ad), which can't be had
 * here. It serves no ads: where one would be it shows a plain placeholder view. Its score starts
 * at 0 and nothing raises it; addScore only deducts, never below 0.
 */
public class GEInstance {

	private static GEInstance instance;

	private int score;
	private Context context;
	private View interAd;

	public static synchronized GEInstance getInstance() {
		if (instance == null) {
			instance = new GEInstance();
		}
		return instance;
	}

	public void initialize(Context context, String uid, String pid) {
		this.context = context;
	}

	public void setDownProgressStyle(int style) {
	}

	public void setOpenIntegralWall(boolean open) {
	}

	public void setScoreRemind(boolean remind) {
	}

	public void setListSkin(String skin) {
	}

	public void loadGEPop() {
	}

	public void setSocreUnit(String unit) {
	}

	public synchronized int getScore() {
		return score;
	}

	public synchronized void addScore(int amount) {
		if (amount < 0) {
			score = Math.max(0, score + amount);
		}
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

	public void loadInterAd(int count, int style, LinearLayout parent) {
		interAd = placeholder(parent.getContext(), "插屏广告");
		interAd.setVisibility(View.GONE);
		parent.addView(interAd);
	}

	public void setInterAdVisible(int visibility) {
		if (interAd != null) {
			interAd.setVisibility(visibility);
		}
	}

	private static void show(Context context, String text) {
		Dialog dialog = new Dialog(context);
		dialog.setContentView(placeholder(context, text));
		dialog.show();
	}

	public void loadListAd() {
		if (context != null) {
			show(context, "积分墙");
		}
	}

	public void showPopGe(Context context) {
		show(context, "弹出广告");
	}

	public void finalize(Context context) {
		this.context = null;
		interAd = null;
	}
}
