package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * 每隔一段时间播放一次动画来提醒用户的图标
 */
public class NotifyImageView extends ImageView {

	private Animation animation;
	private int interval;
	private final Runnable pulse = new Runnable() {
		@Override
		public void run() {
			startAnimation(animation);
			postDelayed(this, interval);
		}
	};

	public NotifyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void playNotify(Animation animation, int interval) {
		this.animation = animation;
		this.interval = interval;
		removeCallbacks(pulse);
		post(pulse);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(pulse);
		super.onDetachedFromWindow();
	}
}
