/*
 * Builds the about screen. It fills the version row and each share row with text from
 * ShareInfoProvider and gives each row a click listener. A "new" badge on the install row is shown
 * when the current version number is higher than the one stored in the about_xml preferences.
 * Screen-saver state is restored on create and saved with the instance state, and TCAgent is told
 * of every pause and resume.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentalix.controler.tools.share.ShareInfoProvider;
import com.fentalix.da.wrapper.AdSwitcher;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.tool.ResourceUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * 关于页面
 * 
 */
public class AboutProject extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the shared ScreenSaverManager state before any view is built; the bundle is
		// null on a first launch.
		ScreenSaverManager.getInstance(this).restoreState(savedInstanceState);
		// Layouts, view ids and strings are all looked up by name through ResourceUtil, so each
		// name used here must match a resource in the package.
		setContentView(ResourceUtil.getLayoutId(this, "activity_about"));
		
		((TextView)findViewById(ResourceUtil
				.getId(this, "about_text_project_version_name")))
				.setText(ResourceUtil.getStringId(this, "app_name"));
		((TextView)findViewById(ResourceUtil
				.getId(this, "about_text_project_version_values")))
				.setText(getVersionName(this));
		
		((TextView)findViewById(ResourceUtil.getId(this,"about_text_share_micro_channel"))).setText(ShareInfoProvider.getInstance(this).getMicroChannelText());
				findViewById(ResourceUtil.getId(this,"about_layout_share_micro_channel"))
				.setOnClickListener(new AboutProjectIconShareListener(this,this));
		
		//有新安装包更新时的标记
		final SharedPreferences prefs = getSharedPreferences("about_xml", Activity.MODE_PRIVATE);
		// -1 is the default when nothing is stored yet, so on a first visit any current version of
		// 0 or more shows the badge.
		final int preVersion = prefs.getInt("about_install", -1);
		final int currentVersion = Integer
				.valueOf(ShareInfoProvider.getInstance(this)
						.getCurrentVersion());
		// Example: with 3 stored and a current version of 4 the badge shows; with 4 stored and a
		// current version of 4 it is hidden.
		if (currentVersion > preVersion) {
			findViewById(
					ResourceUtil.getId(this, "about_image_share_install_new"))
					.setVisibility(View.VISIBLE);
		} else {
			findViewById(
					ResourceUtil.getId(this, "about_image_share_install_new"))
					.setVisibility(View.GONE);
		}
		((TextView)findViewById(ResourceUtil
				.getId(this, "about_text_share_install_apk")))
				.setText(ShareInfoProvider.getInstance(this).getInstallApkText());				
		// The listener is handed both version numbers and the same preferences object that was
		// read above.
		findViewById(ResourceUtil.getId(this, "about_layout_share_install_apk"))
				.setOnClickListener(new AboutProjectInstallListener(this,currentVersion,preVersion,prefs,this));
		
		// While banner ads are enabled the evaluate row is hidden entirely; its text and click
		// listener are set only when banners are off.
		if(AdSwitcher.getInstance(this).isBannerEnabled()){
			findViewById(ResourceUtil.getId(this, "about_layout_share_evaluate")).setVisibility(View.GONE);
		}else{
			((TextView)findViewById(ResourceUtil.getId(this,"about_text_share_evaluate"))).setText(ShareInfoProvider.getInstance(this).getEvaluateText());
			findViewById(ResourceUtil.getId(this,
					"about_layout_share_evaluate")).setOnClickListener(
					new AboutProjectShareListener(this));
		}
		
		((TextView)findViewById(ResourceUtil
				.getId(this, "about_text_share_bluetooth"))).setText(ShareInfoProvider.getInstance(this).getBluetoothText());
		findViewById(ResourceUtil.getId(this, "about_layout_share_bluetooth"))
				.setOnClickListener(new AboutProjectBluetoothListener(this,this));
		((TextView)findViewById(ResourceUtil
				.getId(this, "about_text_share_attention")))
				.setText(ShareInfoProvider.getInstance(this).getAttentionText());
		findViewById(ResourceUtil.getId(this, "about_layout_share_attention"))
				.setOnClickListener(new AboutProjectDetailListener(this));

		((TextView)findViewById(ResourceUtil.getId(this, "about_text_share_mircolog")))
		.setText(ShareInfoProvider.getInstance(this).getMircologText());
		((TextView)findViewById(ResourceUtil
				.getId(this, "about_text_share_mircolog_values")))
				.setText(ShareInfoProvider.getInstance(this).getMircologValuesText());
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The manager state is written into the bundle before the framework saves the view
		// hierarchy.
		ScreenSaverManager.getInstance(this).saveState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
	
	/** 获取版本名称 */
	private static String getVersionName(Context context) {
		// Returns the installed package's versionName, or null when the name is missing or empty,
		// or when the package lookup fails.
		PackageManager pm = context.getPackageManager();
		String versionName = null;
		try {
			versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
			if (null != versionName && versionName.length() > 0) {
				return versionName;
			} else {
				// An empty name is turned into null, so callers only have one "no version" value
				// to handle.
				versionName = null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
