/*
 * Touch-driven surface that plays named animations from an AnimEngine reading the current
 * CoreConstants.name folder. On each touch down the modules from rects.xml are hit-tested. The
 * chosen module's id, plus the tag of the region under the finger, form the animation names that
 * are started and ended as the finger moves. Lifting over a region turns that region's id into an
 * unlock intent for the listener, and the engine also receives every handled event. The owning
 * activity drives resume, pause and release.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.fentalix.controler.tools.resource.ImageRegion;
import com.fentalix.screensaver.controler.parser.ImageCache;
import com.fentalix.screensaver.view.content.launcher.LauncherStore;
import com.fentalix.screensaver.view.saver.core.CoreConstants;
import com.fentalix.screensaver.view.saver.rect.SaverRect;
import com.fentalix.screensaver.view.saver.touch.TouchModule;
import com.fentalix.view.tools.anim.AnimEngine;
import com.fentalix.view.tools.anim.AnimListener;
import com.fentalix.view.tools.anim.modules.BaseModule;
import com.fentalix.view.tools.anim.modules.ModuleListener;

import java.io.InputStream;
import java.util.ArrayList;

public class SSLayout extends SurfaceView implements AnimListener, ModuleListener {

    private AnimEngine animEngine;
    private ArrayList<TouchModule> modules = new ArrayList<TouchModule>();
    private TouchModule touchedModule;
    private ImageRegion inRegion;
    private Paint clearPaint = new Paint();
    private OnPostUnlockListener unlockListener;

    /**
     * Reads CoreConstants.name and rects.xml while being constructed, so the folder must already
     * be set when the layout is inflated. The animation listener is attached only after rects.xml
     * is parsed. setWillNotDraw(false) is needed because a SurfaceView skips onDraw by default,
     * and onDraw is where the engine paints.
     */
    public SSLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        animEngine = new ModuleResourceProvider(context);
        animEngine.setFolder(CoreConstants.name);
        animEngine.setModuleListener(this);
        animEngine.startTimeAnim("always_run");
        animEngine.startAccAnim("",0,0);

        InputStream is = ImageCache.getInstance().openStream("rects.xml", CoreConstants.name);
        PatternUnlockView.parseLayout(is, this);
        animEngine.setAnimListener(this);

        setWillNotDraw(false);
    }

    /**
     * Vibrates for 30 ms, only when the shake_switcher setting is on.
     */
    private void vibrateIfEnabled() {
        if (LauncherStore.getInstance(this.getContext()).getBoolean("shake_switcher")) {
            Vibrator v = (Vibrator) this.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(30);
        }
    }

    @Override
    public final void onInvalidate() {
        // postInvalidate lets the engine request a redraw from a thread other than the UI thread.
        this.postInvalidate();
    }

    public final void setUnlockListener(OnPostUnlockListener listener) {
        this.unlockListener = listener;
    }

    /**
     * Every module must also be a SaverRect, since that cast hands it the engine. Modules are
     * hit-tested in the order they were added.
     */
    public final void addModule(TouchModule module) {
        ((SaverRect) module).setScreen(animEngine);
        modules.add(module);
    }

    @Override
    public final void onClick(BaseModule module) {
        animEngine.startTimeAnim("click_" + module.getId());
    }

    @Override
    public final void onGestureStart(BaseModule module, int x, int y) {
        animEngine.startGestureAnim("gesture_" + module.getId(), x, y);
    }

    /**
     * After this the engine is null, and onTouchEvent checks for that and returns false.
     */
    public final void release() {
        animEngine.release();
        animEngine = null;
    }

    @Override
    public final void onGestureEnd(BaseModule module) {
        animEngine.endGestureAnim("gesture_" + module.getId());
    }

    @Override
    public final void onGestureMove(BaseModule module, int x, int y) {
        animEngine.updateGestures(x, y);
    }

    public final void resume() {
        animEngine.start();
    }

    public final void pause() {
        animEngine.pause();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        animEngine.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (animEngine == null) {
            return false;
        }
        // The activities disable this view while a sliding panel is open, and returning false then
        // leaves the event to them.
        if (isEnabled()) {
            int rx = (int) event.getX();
            int ry = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchedModule = null;
                    inRegion = null;
                    // The first module whose hitTest passes wins. For a module with id "lock", the
                    // names become "down_lock" and "up_lock".
                    for (TouchModule module : modules) {
                        if (module.hitTest(rx, ry)) {
                            touchedModule = module;
                            vibrateIfEnabled();
                            break;
                        }
                    }

                    if (touchedModule != null) {
                        animEngine.startGestureAnim("down_" + touchedModule.getId(), rx, ry);
                        animEngine.startTimeAnim("down_" + touchedModule.getId());
                        animEngine.endTimeAnim("up_" + touchedModule.getId());
                        break;
                    }
                    // With no module hit, the engine alone decides the result. Returning here
                    // skips the dispatch after the switch, so the event is not sent twice.
                    return animEngine.dispatchTouch(event);
                case MotionEvent.ACTION_MOVE:
                    // Example: entering tag "a" from no region starts "in_lock_a". Moving from "a"
                    // to "b" starts "out_lock_a", ends "in_lock_a" and starts "in_lock_b". Leaving
                    // every region ends the last "in" animation and starts its "out" one. Each
                    // newly entered region also vibrates.
                    if (touchedModule != null) {
                        animEngine.updateGestures(rx, ry);
                        ImageRegion rgn = touchedModule.findRegion(rx, ry);
                        if (rgn == null) {
                            if (inRegion != null) {
                                animEngine.endTimeAnim("in_" + touchedModule.getId() + "_" + inRegion.getTag());
                                animEngine.startTimeAnim("out_" + touchedModule.getId() + "_" + inRegion.getTag());
                                inRegion = null;
                            }
                        } else {
                            if (inRegion == null || !inRegion.getTag().equals(rgn.getTag())) {
                                if (inRegion == null) {
                                    inRegion = rgn;
                                } else {
                                    animEngine.startTimeAnim("out_" + touchedModule.getId() + "_" + inRegion.getTag());
                                    animEngine.endTimeAnim("in_" + touchedModule.getId() + "_" + inRegion.getTag());
                                    inRegion = rgn;
                                }
                                vibrateIfEnabled();
                                animEngine.startTimeAnim("in_" + touchedModule.getId() + "_" + inRegion.getTag());

                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchedModule != null) {
                        // Lifting inside a region unlocks with that region's id and leaves the
                        // down animations running. Lifting elsewhere reverses them by starting
                        // "up_" and ending the "down_" time and gesture animations.
                        ImageRegion region = touchedModule.findRegion(rx, ry);
                        if (region != null) {
                            if (unlockListener != null) {
                                Intent i = PatternUnlockCallback.createUnlockIntent(region.getRegionId());
                                unlockListener.onPostUnlock(i);
                            }
                        } else {
                            animEngine.startTimeAnim("up_" + touchedModule.getId());
                            animEngine.endTimeAnim("down_" + touchedModule.getId());
                            animEngine.endGestureAnim("down_" + touchedModule.getId());
                        }
                        touchedModule = null;
                    }
                    break;
            }
            // Every event reaching this point goes on to the engine and is consumed, including
            // moves and lifts with no module touched.
            animEngine.dispatchTouch(event);
            return true;
        }
        return false;
    }
}
