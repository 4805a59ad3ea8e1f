package com.fentalix.screensaver.view.saver.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.screensaver.controler.parser.ImageCache;
import com.fentalix.screensaver.view.saver.anim.AnimControl;
import com.fentalix.screensaver.view.saver.anim.GestureAnim;
import com.fentalix.screensaver.view.saver.anim.TimeAnim;
import com.fentalix.screensaver.view.saver.core.CoreConstants;
import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.screensaver.view.saver.metrics.ScreenUnits;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 经典引擎的元素：在ViewParams处画文件夹中的当前帧(文件夹/序号.png，序号从1起)和所属信息的文字，
 * 按被按下的矩形运行对应的动画控制器，每次滴答推进正在运行的时间动画
 */
public class ViewElement extends View implements InforCenter.InforListener {
	private final int infoType;
	private String folderName;
	private int textColor = Color.WHITE;
	private String text;
	private ViewParams params = new ViewParams();

	private HashMap<String, AnimControl> controls = new HashMap<String, AnimControl>();
	private ArrayList<TimeAnim> alwaysRunAnims = new ArrayList<TimeAnim>();
	private ArrayList<TimeAnim> runningAnims = new ArrayList<TimeAnim>();
	private AnimControl touchedControl;
	private String enteredTag;

	private HashMap<Integer, Bitmap> frames = new HashMap<Integer, Bitmap>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect dst = new Rect();

	public ViewElement(Context context, int infoType) {
		super(context);
		this.infoType = infoType;
	}

	public int getInfoType() {
		return infoType;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public void setTextColor(String color) {
		if (color != null) {
			textColor = Color.parseColor(color);
		}
	}

	public void setParams(ViewParams params) {
		this.params = params;
		invalidate();
	}

	public void addAnimControl(String rectId, AnimControl control) {
		controls.put(rectId, control);
	}

	public void addAlwaysRunAnim(TimeAnim anim) {
		alwaysRunAnims.add(anim);
	}

	public void onActivityStart() {
		start(alwaysRunAnims);
	}

	public void onTick() {
		boolean changed = false;
		for (TimeAnim anim : new ArrayList<TimeAnim>(runningAnims)) {
			changed |= anim.tick(params);
			if (!anim.isRunning()) {
				runningAnims.remove(anim);
			}
		}
		if (changed) {
			invalidate();
		}
	}

	/** x、y为屏幕像素，动画用设计尺寸中的坐标 */
	public void onTouchStart(String rectId, int x, int y) {
		touchedControl = controls.get(rectId);
		enteredTag = null;
		if (touchedControl == null) {
			return;
		}
		for (GestureAnim anim : touchedControl.getMoveAnims()) {
			stop(anim.getChangeTarget());
			anim.start(params, ScreenUnits.toStandardX(x), ScreenUnits.toStandardY(y));
		}
		start(touchedControl.getDownAnims());
	}

	public void onTouchMove(int x, int y) {
		if (touchedControl == null) {
			return;
		}
		for (GestureAnim anim : touchedControl.getMoveAnims()) {
			anim.apply(params, ScreenUnits.toStandardX(x), ScreenUnits.toStandardY(y));
		}
		invalidate();
	}

	public void onTouchCancel() {
		if (touchedControl != null) {
			start(touchedControl.getUpAnims());
			touchedControl = null;
		}
	}

	public void onRegionEnter(String tag) {
		if (touchedControl != null) {
			enteredTag = tag;
			start(touchedControl.getInAnims(tag));
		}
	}

	public void onRegionLeave() {
		if (touchedControl != null && enteredTag != null) {
			start(touchedControl.getOutAnims(enteredTag));
			enteredTag = null;
		}
	}

	@Override
	public void onInforChanged() {
		text = InformationCenter.textOf(infoType);
		invalidate();
	}

	public void release() {
		for (Bitmap bitmap : frames.values()) {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		frames.clear();
		runningAnims.clear();
	}

	/** 新开始的动画取代正在改同一项的动画 */
	private void start(ArrayList<TimeAnim> anims) {
		for (TimeAnim anim : anims) {
			stop(anim.getChangeTarget());
			anim.start(params);
			runningAnims.add(anim);
		}
	}

	private void stop(int target) {
		for (TimeAnim anim : new ArrayList<TimeAnim>(runningAnims)) {
			if (anim.getChangeTarget() == target) {
				anim.stop();
				runningAnims.remove(anim);
			}
		}
	}

	private Bitmap frame(int index) {
		if (folderName == null) {
			return null;
		}
		if (!frames.containsKey(index)) {
			frames.put(index, ImageCache.getInstance().getBitmapAt(folderName, index, CoreConstants.name));
		}
		return frames.get(index);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		dst.set(ScreenUnits.toScreenX(params.x), ScreenUnits.toScreenY(params.y),
				ScreenUnits.toScreenX(params.x + params.width), ScreenUnits.toScreenY(params.y + params.height));
		paint.setColor(textColor);
		paint.setAlpha(params.alpha);
		Bitmap bitmap = frame(params.resourceIndex + 1);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, dst, paint);
		}
		if (text != null) {
			paint.setTextSize(dst.height() * 0.6f);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(text, dst.centerX(), dst.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}
}
