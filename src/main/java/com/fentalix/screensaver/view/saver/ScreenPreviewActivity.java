/*
 * Previews the screen built from the folder that PathUtils.getPreviewPath returns, and finishes
 * whenever it is paused. When music_switcher is on, prepareScreen adds a DefaultView to the
 * operation layout and attaches a sliding panel over the saver layout. Opening the panel disables
 * the saver layout, and closing it enables the layout again.
 */
package com.fentalix.screensaver.view.saver;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentalix.screensaver.controler.content.PathUtils;
import com.fentalix.screensaver.view.content.launcher.LauncherStore;
import com.fentalix.screensaver.view.saver.core.CoreConstants;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.tool.view.DefaultView;
import com.fentalix.view.tools.PanelListener;
import com.fentalix.view.tools.SlidingPanel;

public class ScreenPreviewActivity extends BaseScreenActivity implements PanelListener {

    private ContainerLayout operationLayout;
    private SlidingPanel slidePanel = new SlidingPanel();

    @Override
    protected final void prepareScreen() {
        super.prepareScreen();

        //Check if open music view
        if (getMainLayout() == null) {
            return;
        }

        if (LauncherStore.getInstance(this).getBoolean("music_switcher")) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            DefaultView operationView = new DefaultView(this);
            operationLayout = (ContainerLayout) getMainLayout().findViewById(ResourceUtil.getId(this, "screen_saver_layout_operation"));
            operationLayout.addView(operationView, 0, params);

            // Music operation layout
            slidePanel.attach(getScreenSaverLayout(), operationLayout);
            slidePanel.duration = 300;
            slidePanel.setListener(this);
            slidePanel.setMode(-1);

            Log.i("测试", "测试高度：" + operationView.getHeight());

            // The hint toast shows on the first two runs only. show_time in the user_sp
            // preferences goes from 0 to 1 to 2, and from 2 on nothing is shown.
            // ScreenSaverActivity uses the same counter.
            SharedPreferences sp = getSharedPreferences("user_sp", MODE_PRIVATE);
            int showTime = sp.getInt("show_time", 0);
            if(showTime < 2) {
                Toast.makeText(this, "空白处向上滑拉出快捷栏哦！", Toast.LENGTH_LONG).show();
                showTime ++;
                sp.edit().putInt("show_time", showTime).commit();
            }
        }

    }

    @Override
    protected final void onLaunchComplete() {
        super.onLaunchComplete();

    }

    @Override
    public void beforeLaunch() {
        CoreConstants.name = PathUtils.getPreviewPath(this);
    }

    @Override
    protected void onDestroy() {
        if (slidePanel != null) {
            slidePanel.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the panel while it is open; otherwise it goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && operationLayout != null && slidePanel.getState() == SlidingPanel.STATE_OPEN) {
            slidePanel.close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPanelClosed(SlidingPanel panel) {
        getScreenSaverLayout().setEnabled(true);
    }

    @Override
    public void onPanelOpened(SlidingPanel panel) {
        getScreenSaverLayout().setEnabled(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview does not outlive leaving the foreground.
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the panel is open the saver layout is disabled, so a lift reaching the activity
        // closes the panel and is consumed. Otherwise the panel gets touches only when the
        // operation layout is taller than 100 px, and the event still goes to the default
        // handling.
        if (event.getAction() == MotionEvent.ACTION_UP && !getScreenSaverLayout().isEnabled()) {
            if (operationLayout != null) {
                slidePanel.close();
            }
        } else {
            if (operationLayout != null && operationLayout.getHeight() > 100) {
                slidePanel.handleTouch(event);
            }
            return super.onTouchEvent(event);
        }

        return true;
    }

}
