package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.fentalix.controler.tools.share.ShareHelper;
import com.fentalix.controler.tools.share.channel.ShareChannel;
import com.fentalix.controler.tools.share.config.ConfigFactory;
import com.fentalix.controler.tools.share.loader.BitmapLoader;
import com.fentalix.tool.ResourceUtil;

final class AboutProjectInstallListener implements View.OnClickListener {
	private AboutProject project;
	private final int currentVersion;
	private final int preVersion;

	private final SharedPreferences preferences;

	private final Context context;

	AboutProjectInstallListener(AboutProject project, int currentVersion,
			int preVersion, SharedPreferences preferences, Context context) {
		this.project = project;
		this.currentVersion = currentVersion;
		this.preVersion = preVersion;

		this.preferences = preferences;

		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// Only when the current version is newer than the stored one, it is stored under
		// "about_install" and the new badge is hidden. Both versions are fixed when the listener is
		// built, so repeated clicks write the same value again.
		if (currentVersion > preVersion) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("about_install", currentVersion);
			editor.commit();
			project.findViewById(
					ResourceUtil.getId(context, "about_image_share_install_new"))
					.setVisibility(View.GONE);
		}
		// This local shadows the field and is the activity itself. The install share runs on every
		// click, whatever the version check found.
		Context context = project;
		ShareHelper share = ShareHelper.getInstance(context);
		ShareChannel channel = ConfigFactory.getInstance(context.getApplicationContext())
				.getInstallChannel();
		String branch = BitmapLoader.getInstance(context).getInstallBranch();
		share.shareInstall(channel, branch);
	}
}
