/*
 * Lock-screen activity whose content comes from the screenss folder on external storage. Before
 * the base class builds its layout, beforeLaunch starts statistics, points CoreConstants.name
 * there, and has ScreenContent prepare that folder.
 */
package com.fentalix.screensaver.view.saver;

import android.os.Bundle;
import android.os.Environment;

import com.fentalix.stats.AppStatistics;
import com.fentalix.screensaver.view.content.setup.ScreenContent;
import com.fentalix.screensaver.view.saver.core.CoreConstants;

public class MakeActivity extends BaseScreenActivity {
	@Override
	public void beforeLaunch() {
		AppStatistics.getInstance(this).init(this);
		CoreConstants.name = Environment.getExternalStorageDirectory() + "/screenss/";//"/screenss/"是你要放置锁屏内容的地方。
	    ScreenContent.prepare(this, CoreConstants.name, "");
	}

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
}
