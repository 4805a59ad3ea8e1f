/*
 * Refreshes the activity's password panel when run, typically after being posted to a handler.
 */
package com.fentalix.screensaver.view.saver;

final class ScreenSaverRefreshTask implements Runnable {
    private ScreenSaverActivity activity;

    ScreenSaverRefreshTask(ScreenSaverActivity activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        activity.passwordPanel.refresh();
    }
}
