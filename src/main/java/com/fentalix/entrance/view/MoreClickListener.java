package com.fentalix.entrance.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "更多"：在浏览器中打开广告应用的介绍页
 */
final class MoreClickListener implements View.OnClickListener {

	private final AppAdActivityView view;

	MoreClickListener(AppAdActivityView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.adLink != null && view.adLink.length() > 0) {
			view.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(view.adLink)));
		}
	}
}
