package com.fentalix.screensaver.view.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 3x3的手势图案视图：按下时通知开始，松开时把连过的点(1到9)按顺序拼成字符串交给监听者
 */
public class LockPatternModuleSaver extends View {

	public enum DisplayMode {
		Correct, Wrong
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final StringBuilder pattern = new StringBuilder();
	private PatternListener listener;
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean drawing;
	private float touchX;
	private float touchY;

	public LockPatternModuleSaver(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(8);
	}

	/** 设置监听，锁屏的PatternCallback也是PatternListener */
	public void setPatternCallback(PatternListener listener) {
		this.listener = listener;
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int size = MeasureSpec.getSize(widthSpec);
		if (MeasureSpec.getMode(heightSpec) != MeasureSpec.UNSPECIFIED) {
			size = Math.min(size, MeasureSpec.getSize(heightSpec));
		}
		setMeasuredDimension(size, size);
	}

	private float centerX(int dot) {
		return ((dot - 1) % 3 + 0.5f) * getWidth() / 3;
	}

	private float centerY(int dot) {
		return ((dot - 1) / 3 + 0.5f) * getHeight() / 3;
	}

	/** (x, y)所在的点，不在点上时为0 */
	private int dotAt(float x, float y) {
		for (int dot = 1; dot <= 9; dot++) {
			if (Math.hypot(x - centerX(dot), y - centerY(dot)) < getWidth() / 9f) {
				return dot;
			}
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			pattern.setLength(0);
			displayMode = DisplayMode.Correct;
			drawing = true;
			if (listener != null) {
				listener.onPatternStart();
			}
		}
		int dot = dotAt(touchX, touchY);
		if (drawing && dot > 0 && pattern.indexOf(String.valueOf(dot)) < 0) {
			pattern.append(dot);
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			drawing = false;
			if (action == MotionEvent.ACTION_UP && pattern.length() > 0 && listener != null) {
				listener.onPatternDetected(pattern.toString());
			}
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x2E, 0x7D, 0x32);
		for (int dot = 1; dot <= 9; dot++) {
			boolean on = pattern.indexOf(String.valueOf(dot)) >= 0;
			paint.setColor(on ? color : Color.GRAY);
			paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(centerX(dot), centerY(dot), getWidth() / 18f, paint);
		}
		paint.setColor(color);
		for (int i = 1; i < pattern.length(); i++) {
			int from = pattern.charAt(i - 1) - '0';
			int to = pattern.charAt(i) - '0';
			canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), paint);
		}
		if (drawing && pattern.length() > 0) {
			int last = pattern.charAt(pattern.length() - 1) - '0';
			canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
		}
	}
}
