/*
 * Forwards gallery events to SPDetailActivity: updates refresh the info for the currently selected
 * resource, and taps reach onGalleryTap only when the gallery is not scrolling.
 */
package com.fentalix.screensaver.view.content.activity;

import com.fentalix.view.tools.view.GalleryListener;

/**
 * 屏保详情界面监听
 *
 */
final class SPDetailListener implements GalleryListener {

	private SPDetailActivity activity;

	SPDetailListener(SPDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onUpdate() {
		activity.updateInfo(activity.getSelectedResource());
	}

	@Override
	public final void onTap(boolean scrolling, int x) {
		if (!scrolling) {
			activity.onGalleryTap(x);
		}
	}

}
