/*
 * Drives the layout's animation loop by calling onTick on every child, then posting itself again
 * through the layout's handler 10 ms later so the loop continues until the layout removes it.
 */
package com.fentalix.screensaver.view.saver;

import com.fentalix.screensaver.view.saver.element.ViewElement;

final class LayoutTickTask implements Runnable {
    private ScreenSaverLayout layout;

    LayoutTickTask(ScreenSaverLayout layout) {
        this.layout = layout;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Every child of the layout must be a ViewElement, otherwise this cast throws and the
            // loop stops.
            ViewElement child = (ViewElement) layout.getChildAt(i);
            child.onTick();
        }

        layout.handler.postDelayed(layout.ticker, 10L);
    }
}
