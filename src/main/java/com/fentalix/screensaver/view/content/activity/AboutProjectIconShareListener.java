/*
 * Shares the app icon on click: the drawable named "icon" becomes the image of a ShareRequest
 * built for "software_public", which ShareHelper sends on the default channel.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.fentalix.controler.tools.share.ShareHelper;
import com.fentalix.controler.tools.share.channel.ShareChannel;
import com.fentalix.controler.tools.share.loader.BitmapLoader;
import com.fentalix.controler.tools.share.request.ShareRequest;
import com.fentalix.screensaver.view.content.launcher.ShareBuilder;
import com.fentalix.tool.ResourceUtil;

final class AboutProjectIconShareListener implements View.OnClickListener {
	private AboutProject project;

	private final Context context;

	AboutProjectIconShareListener(AboutProject project, Context context) {
		this.project = project;

		this.context = context;
	}

	@Override
	public void onClick(View arg0) {
		Context c = project;
		Drawable d = project.getResources().getDrawable(
				ResourceUtil.getDrawableId(context, "icon"));
		// The builder gets the application context, while ShareHelper below is given the activity
		// itself.
		ShareBuilder tmpBuilder = new ShareBuilder(c.getApplicationContext());
		ShareRequest sr = tmpBuilder.build("software_public", "");
		// The drawable is converted before sending, so the request carries the icon as its image.
		sr.setImage(BitmapLoader.fromDrawable(d));
		ShareHelper.getInstance(c).shareTo(sr, ShareChannel.DEFAULT, 9);

	}

}
