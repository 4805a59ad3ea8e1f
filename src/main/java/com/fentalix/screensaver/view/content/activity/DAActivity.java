/*
 * Base activity for screens that start a paid or ad task. It prepares a TaskInfo in onCreate, and
 * payStart fills it from a CommonResource and hands it to DaEngine along with an AdInitListener
 * callback; subclasses implement payOver. It also owns a wait dialog built by showPayDialog,
 * dismisses that dialog on resume, and re-checks pending tasks with DaEngine on each resume.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fentalix.da.wrapper.AdController;
import com.fentalix.da.wrapper.DaEngine;
import com.fentalix.da.wrapper.TaskInfo;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.tool.ResourceUtil;

public abstract class DAActivity extends Activity {
	protected Dialog dialog;
	protected boolean dialogShowing = false;
	/**
	 * The same callback instance is used by both dispatchShow and checkTask.
	 */
	private AdController payCallback=new AdInitListener(this);
	protected TaskInfo payInfo;

	/**
	 * payInfo is only created in onCreate, so this must not be called before it; each call
	 * overwrites the previous id, pay point, title and picture.
	 */
	public void payStart(CommonResource resource) {
		payInfo.funKey = resource.getResourceId();
		payInfo.multiple = resource.getPayPoint();
		payInfo.theme=resource.getResourceTitle();
		payInfo.strPic = resource.getResourceSmallPath();
		DaEngine.getInstance(this).dispatchShow(this, payInfo, payCallback);
	}

	protected final void showPayDialog() {
		LinearLayout broswer = (LinearLayout) LayoutInflater.from(this)
				.inflate(ResourceUtil.getLayoutId(this,"layout_dialog_screen_broswer"),
						null);
		broswer.setGravity(Gravity.CENTER);
		View title = LayoutInflater.from(this)
				.inflate(ResourceUtil.getLayoutId(this,"layout_wait_title"), null);
		LinearLayout message = (LinearLayout) LayoutInflater.from(this)
				.inflate(ResourceUtil.getLayoutId(this,"layout_wait_message"),
						null);
		message.setGravity(Gravity.CENTER);
		// This only builds and stores the dialog; it neither shows it nor sets dialogShowing.
		dialog = DaEngine.getInstance(this).buildQuitDialog(this, broswer,title,
				message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payInfo=new TaskInfo();
		payInfo.guidePics = "point/pay_guide";
		payInfo.level = 0;
		ScreenSaverManager.getInstance(this).restoreState(savedInstanceState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		DaEngine.getInstance(this).start(this, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (dialog != null && dialogShowing) {
			try{
				// The dialog stays open only when the activity was opened with com.open.class
				// equal to "sp_detail_broswer". If the intent has no extras, the exception thrown
				// is caught and the dialog is left as it is.
				String openClass =getIntent().getExtras().getString("com.open.class");
				if( openClass == null || !"sp_detail_broswer".equals(openClass) ){
					dialog.dismiss();
					dialogShowing = false;	
				}
			}catch(Exception e){				
			}
		}
		try {
			DaEngine.getInstance(this).checkTask(payCallback);
			DaEngine.getInstance(this).resetPlatform();
		} catch (NullPointerException e) {
			DaEngine.getInstance(this).start(this, null);
		}
	}

	// 支付结束
	public abstract void payOver();
}
