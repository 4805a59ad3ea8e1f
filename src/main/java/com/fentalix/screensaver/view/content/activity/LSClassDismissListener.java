/*
 * Resets the type selector arrow of LSClassActivity when its popup closes, by animating the view
 * with id "ls_resource_type" found in mainLayout.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;

import com.fentalix.tool.ResourceUtil;

/**
 * 分类界面popup关闭监听
 *
 */
final class LSClassDismissListener implements PopupWindow.OnDismissListener {

	private LSClassActivity activity;

	LSClassDismissListener(LSClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		// 当popup消失的时候，箭头恢复方向
		View typeView = activity.mainLayout.findViewById(ResourceUtil
				.getId(activity, "ls_resource_type"));
		// Rotates from 90 to 0 degrees about the view's centre (pivot 0.5, 0.5 of its own size);
		// at a linear 300 ms that is 0.3 degrees per millisecond.
		RotateAnimation downAnimation = new RotateAnimation(90, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		downAnimation.setInterpolator(new LinearInterpolator());
		downAnimation.setDuration(300);
		downAnimation.setFillAfter(true);
		typeView.startAnimation(downAnimation);
	}
}
