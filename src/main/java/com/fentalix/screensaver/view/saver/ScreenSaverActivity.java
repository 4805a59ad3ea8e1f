/*
 * The lock screen itself, reading content from PathUtils.getSaverPath. prepareScreen adds an
 * optional music panel and, when enabled and set, one unlock panel holding either a pattern view
 * or a password view, both sliding over the saver layout. An unlock request from the layout is
 * kept in pendingIntent. With an unlock panel, the activity finishes with it only once
 * onDeciphering is called; otherwise it finishes straight away. Apart from the volume keys, key
 * presses are swallowed.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentalix.da.wrapper.DaEngine;
import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.screensaver.controler.content.PathUtils;
import com.fentalix.screensaver.view.content.launcher.LauncherStore;
import com.fentalix.screensaver.view.saver.metrics.ScreenUnits;
import com.fentalix.screensaver.view.saver.core.CoreConstants;
import com.fentalix.screensaver.view.saver.core.GlobalScreenActivity;
import com.fentalix.tool.PasswordUnlockView;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.tool.view.DefaultView;
import com.fentalix.view.tools.PanelListener;
import com.fentalix.view.tools.SlidingPanel;

public class ScreenSaverActivity extends GlobalScreenActivity implements View.OnKeyListener, OnDecipherListener,
        PanelListener {
    private PasswordUnlockView passwordLock;
    private PatternUnlockView patternLock;
    private ContainerLayout musicLayout;
    private ContainerLayout passwordLayout;

    private SlidingPanel musicPanel = new SlidingPanel();
    SlidingPanel passwordPanel = new SlidingPanel();

    /**
     * Holds the intent from the last onPostUnlock until onDeciphering uses it. It may be null, in
     * which case the activity finishes without launching anything.
     */
    private Intent pendingIntent = null;

    @Override
    protected final void prepareScreen() {
        super.prepareScreen();

        if (getMainLayout() != null) {
            // Load music layout
            if (LauncherStore.getInstance(ScreenSaverActivity.this).getBoolean("music_switcher")) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                DefaultView operationView = new DefaultView(this);
                musicLayout = (ContainerLayout) getMainLayout().findViewById(ResourceUtil.getId(this, "screen_saver_layout_operation"));
                musicLayout.addView(operationView, 0, params);

                // Music operation layout
                musicPanel.attach(getScreenSaverLayout(), musicLayout);
                musicPanel.duration = 300;
                musicPanel.setListener(this);
                musicPanel.setMode(-1);

                // Shares the show_time counter with ScreenPreviewActivity, so the hint appears at
                // most twice across both screens.
                SharedPreferences sp = getSharedPreferences("user_sp", MODE_PRIVATE);
                int showTime = sp.getInt("show_time", 0);
                if (showTime < 2) {
                    Toast.makeText(this, "空白处向上滑拉出快捷栏哦！", Toast.LENGTH_LONG).show();
                    showTime++;
                    sp.edit().putInt("show_time", showTime).commit();
                }
            }

            // Load password manager layout
            if (LauncherStore.getInstance(this).getBoolean("lock_pattern_switcher")) {
                if (!"".equals(LauncherStore.getInstance(this).getString("lock_pattern"))) {
                    passwordLayout = (ContainerLayout) getMainLayout().findViewById(ResourceUtil.getId(this, "screen_saver_layout_password"));
                    patternLock = new PatternUnlockView(this);
                    patternLock.setListener(this);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    passwordLayout.addView(patternLock.getContainer(), 0, params);

                    passwordPanel.attach(getScreenSaverLayout(), passwordLayout);
                    passwordPanel.duration = 300;
                    passwordPanel.setListener(this);
                    passwordPanel.setMode(-1);

                    patternLock.loadPattern();
                }
            } else if (LauncherStore.getInstance(this).getBoolean("lock_password_switcher")) {
                if (!"".equals(LauncherStore.getInstance(this).getString("lock_password"))) {
                    passwordLayout = (ContainerLayout) getMainLayout().findViewById(ResourceUtil.getId(this, "screen_saver_layout_password"));
                    passwordLock = new PasswordUnlockView(this);
                    passwordLock.setListener(this);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    passwordLayout.addView(passwordLock.getContainer(), 0, params);

                    passwordPanel.attach(getScreenSaverLayout(), passwordLayout);
                    // The password panel slides in 200 ms, against 300 ms for the pattern and
                    // music panels.
                    passwordPanel.duration = 200;
                    passwordPanel.setListener(this);
                    passwordPanel.setMode(-1);

                    passwordLock.loadPassword();
                }
            }

            // Adds a square image a tenth of ScreenUnits.heightUnit on each side, pinned top-left.
            // For example, 1920 gives 192. The cast requires the main layout to be a
            // RelativeLayout.
            if (DaEngine.getInstance(this).isModeTwo()) {
                ImageView v = new ImageView(this);
                v.setImageResource(ResourceUtil.getDrawable(this, "image_test"));
                RelativeLayout mainLayout = (RelativeLayout) getMainLayout();

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUnits.heightUnit / 10, ScreenUnits.heightUnit / 10);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                mainLayout.addView(v, params);
            }

            // Tracked each time prepareScreen runs with a layout present.
            DataCollector.getInstance(getApplicationContext()).track("锁屏显示");
        }
    }

    @Override
    public void beforeLaunch() {
        CoreConstants.name = PathUtils.getSaverPath(this);
    }

    @Override
    public void onDeciphering() {
        // Finishes with the intent stored by onPostUnlock.
        finishWithIntent(pendingIntent);
    }

    @Override
    protected void onDestroy() {
        if (passwordLock != null) {
            passwordLock.release();
        }
        if (patternLock != null) {
            patternLock.release();
        }
        if (passwordPanel != null) {
            passwordPanel.release();
        }
        if (musicPanel != null) {
            musicPanel.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (!getScreenSaverLayout().isEnabled()) {
                if (musicLayout != null) {
                    musicPanel.close();
                }
            }
            consumed = true;
        } else {
            consumed = super.onKey(v, keyCode, event);
        }

        return consumed;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the music panel only while it is fully open. Otherwise back reaches the
        // final return true and is swallowed like the other keys.
        if (keyCode == KeyEvent.KEYCODE_BACK && musicLayout != null && musicPanel.getState() == SlidingPanel.STATE_OPEN) {
            musicPanel.close();
            return true;
        }

        // Only the volume keys are passed on; all other keys are swallowed
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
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
    public void onPostUnlock(Intent intent) {
        this.pendingIntent = intent;

        // Example with an unlock panel and the music panel not closed: the music panel closes and
        // ScreenSaverRefreshTask is posted 320 ms later, just after its 300 ms slide. With the
        // music panel closed, the unlock panel opens at once. Without an unlock panel the activity
        // finishes now.
        if (passwordLayout != null) {
            // Hiding operation layout
            if (musicLayout != null && musicPanel.getState() != SlidingPanel.STATE_CLOSED) {
                musicPanel.close();
                new Handler().postDelayed(new ScreenSaverRefreshTask(this), 320);
            } else {
                passwordPanel.open();
            }
        } else {
            finishWithIntent(pendingIntent);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same handling as the preview. A lift while a panel has disabled the saver layout closes
        // the music panel and is consumed. Other events reach the music panel only when its layout
        // is taller than 100 px.
        if (event.getAction() == MotionEvent.ACTION_UP && !getScreenSaverLayout().isEnabled()) {
            if (musicLayout != null) {
                musicPanel.close();
            }
        } else {
            if (musicLayout != null && musicLayout.getHeight() > 100) {
                musicPanel.handleTouch(event);
            }
            return super.onTouchEvent(event);
        }

        return true;
    }

}
