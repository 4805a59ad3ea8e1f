/*
 * Opens the market page for this app on click, passing openMarket the activity's own package name
 * and the branch reported by BitmapLoader.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.view.View;

import com.fentalix.controler.tools.share.ShareHelper;
import com.fentalix.controler.tools.share.loader.BitmapLoader;

final class AboutProjectShareListener implements View.OnClickListener {
	private AboutProject project;

	AboutProjectShareListener(AboutProject project) {
		this.project = project;
	}

	@Override
	public void onClick(View v) {
		// The activity itself serves as the context for every lookup here.
		Context context = project;
		ShareHelper share = ShareHelper.getInstance(context);
		String appPkgName = context.getPackageName();
		String branch = BitmapLoader.getInstance(context).getBranch();
		share.openMarket(appPkgName, branch);
	}

}
