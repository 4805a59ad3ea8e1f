package com.fentalix.view.tools;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 详情和分类页面的动画：图片上移露出信息表、移回；设置图标和箭头转开、转回
 */
public final class AnimationUtil {

	private AnimationUtil() {
	}

	/** 从fromY向上移distance，停在那里 */
	public static void translateOpen(View view, int fromY, int distance) {
		translate(view, fromY, fromY - distance);
	}

	/** 从上移后的位置回到fromY */
	public static void translateClose(View view, int fromY, int distance) {
		translate(view, fromY - distance, fromY);
	}

	private static void translate(View view, int fromY, int toY) {
		TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
		animation.setDuration(300);
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}

	public static Animation openAnimation() {
		return rotate(0, 90);
	}

	public static Animation closeAnimation() {
		return rotate(90, 0);
	}

	private static Animation rotate(float from, float to) {
		RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(300);
		animation.setFillAfter(true);
		return animation;
	}
}
