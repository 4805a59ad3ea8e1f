/*
 * Hosts the screen-saver elements on a transparent AbsoluteLayout, runs their tick loop and turns
 * touches into rect and region events. ACTION_DOWN picks the first registered SaverRect containing
 * the point and tells every child the touch started. ACTION_MOVE tracks which region of that rect
 * is under the finger and sends leave and enter events only when it changes. ACTION_UP either
 * cancels the effect or builds an unlock Intent from the matched region and passes it to the
 * listener. Children must all be ViewElement instances.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

import com.fentalix.controler.tools.resource.ImageRegion;
import com.fentalix.screensaver.view.content.launcher.LauncherStore;
import com.fentalix.screensaver.view.saver.element.GroupElement;
import com.fentalix.screensaver.view.saver.element.ViewElement;
import com.fentalix.screensaver.view.saver.rect.SaverRect;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 锁屏界面的布局。根据矩形区域处理触摸事件，并通知所有子view
 */
public class ScreenSaverLayout extends AbsoluteLayout {
    // 矩形，用于判断点击
    private ArrayList<SaverRect> rects = new ArrayList<SaverRect>();

    /**
     * GroupElements added through addView(GroupElement) are kept here for getViewCount and
     * getView, while touch handling and ticking iterate the layout's child views instead.
     */
    private ArrayList<GroupElement> views = new ArrayList<GroupElement>();

    /**
     * Set only on ACTION_DOWN and cleared on ACTION_UP. Non-null means a gesture began inside a
     * rect.
     */
    private SaverRect selectedRect;
    /**
     * Remembers the region last entered during a move, so enter and leave events fire only on
     * changes.
     */
    private ImageRegion hoveredRegion;

    private OnPostUnlockListener unlockListener;

    private Paint clearPaint = new Paint();

    public ScreenSaverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // CLEAR mode wipes every pixel to transparent wherever this paint is drawn.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Needed so the ViewGroup actually calls onDraw.
        setWillNotDraw(false);
    }

    /**
     * Vibrates for 30 ms only when the stored "shake_switcher" setting is true.
     */
    private void vibrateIfEnabled() {
        LauncherStore store = LauncherStore.getInstance(getContext());
        boolean isVibrator = store.getBoolean("shake_switcher");
        if (isVibrator) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(
                    Context.VIBRATOR_SERVICE);
            vibrator.vibrate(30L);
        }
    }

    public final int getViewCount() {
        return views.size();
    }

    public final GroupElement getView(int pos) {
        return views.get(pos);
    }

    public final void addView(GroupElement view) {
        // 设置父布局的引用，可以回调父布局接口
        view.setParent(this);
        view.prepare();
        views.add(view);
    }

    public final void setUnlockListener(OnPostUnlockListener unlockListener) {
        this.unlockListener = unlockListener;
    }

    public final void addRect(SaverRect rect) {
        rects.add(rect);
    }

    public final boolean hasContent() {
        // True only when there is at least one child view and at least one rect to touch.
        return getChildCount() > 0 && rects.size() > 0;
    }

    /**
     * A no-argument Handler is bound to the looper of the thread that creates the layout, so ticks
     * run on that thread.
     */
    Handler handler = new Handler();
    Runnable ticker = new LayoutTickTask(this);

    public final void startTicking() {
        // Posts one tick, and LayoutTickTask reposts itself. A second call while ticking queues a
        // parallel chain, and stopTicking removes all pending posts of ticker.
        handler.post(ticker);
    }

    public final void stopTicking() {
        handler.removeCallbacks(ticker);
    }

    /*
     * (non-Javadoc)
     * @see android.view.ViewGroup#dispatchDraw(android.graphics.Canvas)
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clears to transparent before children draw, so nothing from the previous frame shows
        // through.
        canvas.drawPaint(clearPaint);
        super.dispatchDraw(canvas);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#draw(android.graphics.Canvas)
     */
    @Override
    public void draw(Canvas canvas) {
        canvas.drawPaint(clearPaint);
        super.draw(canvas);
    }

    public final void release() {
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            ViewElement child = (ViewElement) getChildAt(i);
            // Each child's release failure is swallowed so one failing child does not stop the
            // rest from being released.
            try {
                child.release();
            } catch (Exception e) {
                // ignore
            }
        }

        views.clear();
        // The lists are null after this, so the rect and view methods and touch handling cannot be
        // used on this layout again.
        views = null;
        rects.clear();
        rects = null;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPaint(clearPaint);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled layout returns false and leaves the event to other views.
            return false;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on each new press so state from an earlier gesture never leaks in.
                selectedRect = null;
                hoveredRegion = null;
                // 检查是否按下了某个矩形
                for (Iterator<SaverRect> it = rects.iterator(); it.hasNext();) {
                    SaverRect rect = it.next();
                    // Rects are checked in insertion order, so when rects overlap the first one
                    // added wins.
                    if (rect.contains(x, y)) {
                        selectedRect = rect;
                        vibrateIfEnabled();
                        break;
                    }
                }

                if (selectedRect == null) {
                    // Returning false on ACTION_DOWN means Android sends no further events of this
                    // gesture here.
                    return false;
                }

                // 如果选中了矩形，则通知所有的view，产生开始按下的效果
                for (int i = 0; i < getChildCount(); i++) {
                    ViewElement child = (ViewElement) getChildAt(i);
                    child.onTouchStart(selectedRect.getId(), x, y);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (selectedRect != null) {
                    // 取消开始状态，
                    ImageRegion match = selectedRect.findRegion(x, y);
                    if (match == null) {
                        // 没有匹配。取消开始效果
                        for (int i = 0; i < getChildCount(); i++) {
                            ViewElement child = (ViewElement) getChildAt(i);
                            child.onTouchCancel();
                        }
                    } else {
                        // 否则，发出回调信号
                        if (unlockListener != null) {
                            // For example, a region id of 3 gives the camera intent. An id outside
                            // 1 to 3 gives null, and the listener is still called with it.
                            Intent intent = PatternUnlockCallback.createUnlockIntent(match.getRegionId());
                            unlockListener.onPostUnlock(intent);
                        }
                    }
                    selectedRect = null;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves without a selected rect are ignored but still consumed by the final return
                // true.
                if (selectedRect != null) {
                    // 通知所有view滑动事件
                    for (int i = 0; i < getChildCount(); i++) {
                        ViewElement child = (ViewElement) getChildAt(i);
                        child.onTouchMove(x, y);
                    }
                    // 通知所有view，事件滑动到新区域
                    ImageRegion match = selectedRect.findRegion(x, y);
                    if (match == null) {
                        if (hoveredRegion != null) {
                            // 刚刚还有，现在没了，
                            for (int i = 0; i < getChildCount(); i++) {
                                ViewElement child = (ViewElement) getChildAt(i);
                                child.onRegionLeave();
                            }
                            hoveredRegion = null;
                        }
                    } else {
                        // 两次回来的相同
                        if (hoveredRegion != null && hoveredRegion.getTag().equals(match.getTag())) {
                            break;
                        }

                        if (hoveredRegion == null) {
                            // 刚刚没有，现在有了。保存，并通知view
                            hoveredRegion = match;
                        } else {
                            // 两次回来的不同，
                            hoveredRegion = match;

                            // When the finger jumps straight from one region to another, leave is
                            // sent before the new enter.
                            for (int i = 0; i < getChildCount(); i++) {
                                ViewElement child = (ViewElement) getChildAt(i);
                                child.onRegionLeave();
                            }
                        }

                        // For example, moving from empty space into region "a" vibrates and sends
                        // onRegionEnter("a"), moving within "a" sends nothing more, and moving on
                        // to "b" sends onRegionLeave and then onRegionEnter("b").
                        String tag = match.getTag();
                        vibrateIfEnabled();
                        for (int i = 0; i < getChildCount(); i++) {
                            ViewElement child = (ViewElement) getChildAt(i);
                            child.onRegionEnter(tag);
                        }
                    }
                }
                break;

            default:
        }

        // Every handled gesture event is consumed once a rect has been selected on the press.
        return true;
    }
}
