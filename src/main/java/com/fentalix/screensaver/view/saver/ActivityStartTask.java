/*
 * Runs the deferred startup step for a BaseScreenActivity: the screen is prepared and shown only
 * while the activity is still locked, and onLaunchComplete is called in either case.
 */
package com.fentalix.screensaver.view.saver;

// 延后处理的一个任务
final class ActivityStartTask implements Runnable {
    private BaseScreenActivity activity;

    ActivityStartTask(BaseScreenActivity activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        // 尚未解锁时才处理界面
        if (!activity.unlocked) {
            activity.prepareScreen();

            activity.showScreen(true);
        }

        activity.onLaunchComplete();
    }
}
