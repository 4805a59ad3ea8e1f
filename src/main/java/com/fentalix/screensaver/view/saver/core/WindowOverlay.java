/*
 * Manages one view as a floating system window: setView prepares the view, the window manager and
 * the layout params, then show and hide add and remove the window. The attached flag makes
 * repeated show or hide calls do nothing, and setView must come before show.
 */
package com.fentalix.screensaver.view.saver.core;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public final class WindowOverlay {

  private WindowManager windowManager;
  private View overlayView;
  private WindowManager.LayoutParams layoutParams;
  private boolean attached = false;

  public final void show() {
    if (!attached) {
      windowManager.addView(overlayView, layoutParams);
      attached = true;
    }
  }
  
  public final void setView(View view) {
    overlayView = view;
    overlayView.setFocusable(true);
    windowManager = (WindowManager)view.getContext().getSystemService(Context.WINDOW_SERVICE);
    layoutParams = new WindowManager.LayoutParams();
    // Width and height of 0 give the window no area on screen.
    layoutParams.width = 0;
    layoutParams.height = 0;
    layoutParams.format = PixelFormat.RGBA_8888;
    // From API 26, apps must use TYPE_APPLICATION_OVERLAY; the older system type is used below
    // that, and both need the overlay permission.
    layoutParams.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
    // NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it.
    layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        | WindowManager.LayoutParams.FLAG_FULLSCREEN
        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
  }
  
  public final void hide() {
    if (windowManager != null && attached) {
      windowManager.removeView(overlayView);
    }
    attached = false;
  }
  
  /**
   * Drops the view and manager without removing the window, so hide must come first, and setView
   * is needed again before show.
   */
  public final void release() {
    overlayView = null;
    windowManager = null;
  }
}
