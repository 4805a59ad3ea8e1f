package com.fentalix.view.tools;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

/**
 * 把隐藏的面板滑进来，主视图同时让开：mode -1从下往上，1从上往下，0(默认)从右往左；
 * 可以用手指拖开或收起，滑动duration毫秒，完成后通知PanelListener
 */
public class SlidingPanel {
	public static final int STATE_OPEN = 0;
	public static final int STATE_CLOSED = 1;
	public static final int STATE_MOVING = 2;

	public int duration = 300;

	private View content;
	private View panel;
	private PanelListener listener;
	private int mode;
	private int state = STATE_CLOSED;
	/** 面板藏起的比例：0完全打开，1完全收起 */
	private float hidden = 1;
	private float startHidden;
	private float downPos;
	private ValueAnimator animator;

	public void attach(View content, View panel) {
		this.content = content;
		this.panel = panel;
		state = STATE_CLOSED;
		hidden = 1;
		panel.setVisibility(View.INVISIBLE);
	}

	public void setListener(PanelListener listener) {
		this.listener = listener;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getState() {
		return state;
	}

	public void open() {
		slideTo(0);
	}

	public void close() {
		slideTo(1);
	}

	public void toggle() {
		slideTo(state == STATE_OPEN ? 1 : 0);
	}

	/** 收起着的面板重新滑出来 */
	public void refresh() {
		if (state == STATE_CLOSED) {
			open();
		}
	}

	/** 拖动面板：朝打开的方向拖超过一半松手就打开，否则收起 */
	public void handleTouch(MotionEvent event) {
		if (panel == null) {
			return;
		}
		float pos = mode == 0 ? event.getX() : event.getY();
		float distance = mode == 0 ? panel.getWidth() : panel.getHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downPos = pos;
			startHidden = hidden;
			break;
		case MotionEvent.ACTION_MOVE:
			float moved = mode == 1 ? pos - downPos : downPos - pos;
			if (distance > 0 && (state == STATE_MOVING || Math.abs(moved) > 10) && animator == null) {
				state = STATE_MOVING;
				panel.setVisibility(View.VISIBLE);
				place(Math.max(0, Math.min(1, startHidden - moved / distance)));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == STATE_MOVING && animator == null) {
				slideTo(hidden < 0.5f ? 0 : 1);
			}
			break;
		default:
		}
	}

	public void release() {
		stopAnimation();
		content = null;
		panel = null;
		listener = null;
	}

	private void stopAnimation() {
		ValueAnimator old = animator;
		animator = null;
		if (old != null) {
			old.cancel();
		}
	}

	private void slideTo(final float target) {
		if (panel == null || (state == (target == 0 ? STATE_OPEN : STATE_CLOSED) && animator == null)) {
			return;
		}
		stopAnimation();
		state = STATE_MOVING;
		panel.setVisibility(View.VISIBLE);
		final ValueAnimator anim = ValueAnimator.ofFloat(hidden, target);
		anim.setDuration((long) (duration * Math.abs(hidden - target)));
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				if (a == animator) {
					place((Float) a.getAnimatedValue());
				}
			}
		});
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator a) {
				if (a != animator) {
					return;
				}
				animator = null;
				place(target);
				state = target == 0 ? STATE_OPEN : STATE_CLOSED;
				if (state == STATE_CLOSED) {
					panel.setVisibility(View.INVISIBLE);
				}
				if (listener != null) {
					if (state == STATE_OPEN) {
						listener.onPanelOpened(SlidingPanel.this);
					} else {
						listener.onPanelClosed(SlidingPanel.this);
					}
				}
			}
		});
		animator = anim;
		anim.start();
	}

	/** 面板离开原位hidden倍的自身尺寸，主视图让开其余部分 */
	private void place(float hidden) {
		this.hidden = hidden;
		float distance = mode == 0 ? panel.getWidth() : panel.getHeight();
		float sign = mode == 1 ? -1 : 1;
		float panelOffset = sign * hidden * distance;
		float contentOffset = -sign * (1 - hidden) * distance;
		if (mode == 0) {
			panel.setTranslationX(panelOffset);
			content.setTranslationX(contentOffset);
		} else {
			panel.setTranslationY(panelOffset);
			content.setTranslationY(contentOffset);
		}
	}
}
