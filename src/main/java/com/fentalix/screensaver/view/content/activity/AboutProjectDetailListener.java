/*
 * Opens the detail page, taken from ConfigFactory's getDetailPage, through ShareHelper when the
 * view is clicked.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.view.View;

import com.fentalix.controler.tools.share.ShareHelper;
import com.fentalix.controler.tools.share.config.ConfigFactory;

final class AboutProjectDetailListener implements View.OnClickListener {
	private AboutProject project;

	AboutProjectDetailListener(AboutProject project) {
		this.project = project;
	}

	public void onClick(View v) {
		Context context = project;
		// Exceptions from either lookup or from openPage are printed and dropped instead of
		// reaching the click dispatch.
		try {
			ShareHelper sh = ShareHelper.getInstance(context);
			sh.openPage(ConfigFactory.getInstance(context.getApplicationContext()).getDetailPage());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
