/*
 * Base for the lock-screen activities. onCreate calls the subclass's beforeLaunch first, which
 * sets CoreConstants.name, the content folder that every later stream read uses. It then reads
 * standard_width from modules.xml and builds one of two screens. One is a ScreenSaverLayout filled
 * from rects.xml and modules.xml, with its elements registered in an InformationCenter; the other
 * is an SSLayout, used for widths of 7 and up. Either layout reports unlocks through onPostUnlock,
 * which ends in finishWithIntent, and startActivity is rerouted there too.
 */
package com.fentalix.screensaver.view.saver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fentalix.controler.tools.sound.SoundManager;
import com.fentalix.controler.tools.xml.rect.RectParser;
import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.screensaver.controler.parser.ImageCache;
import com.fentalix.screensaver.view.content.launcher.LauncherStore;
import com.fentalix.screensaver.view.saver.core.CoreConstants;
import com.fentalix.screensaver.view.saver.element.GroupElement;
import com.fentalix.screensaver.view.saver.element.ViewElement;
import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.screensaver.view.saver.metrics.ScreenUnits;
import com.fentalix.screensaver.view.saver.xml.LayoutParser;
import com.fentalix.tool.ActivityHelper;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.weather.weatherIf.IfHelper;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public abstract class BaseScreenActivity extends Activity implements OnPostUnlockListener {

    private ViewGroup mainLayout;
    private ScreenSaverLayout saverLayout;
    private SSLayout ssLayout;
    private Handler handler;
    private InformationCenter informationCenter;
    private int standardWidth;
    boolean unlocked = false;

    /**
     * Posted on handler 10 ms after each onResume; onDestroy removes a run that is still pending.
     */
    private Runnable refreshTask = new ActivityStartTask(this);

    /**
     * Reads standard_width from the first "sub" element of modules.xml. If IfHelper.getInt throws,
     * the value is 0. If opening or parsing the file fails, it is -1. With no "sub" element the
     * field keeps its value, which is 0 on a fresh activity. All of these fall below 7 and send
     * onCreate down the ScreenSaverLayout path.
     */
    private void loadStandardWidth() {
        InputStream is = ImageCache.getInstance().openStream("modules.xml", CoreConstants.name);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "utf-8");
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("sub".equals(parser.getName())) {
                        try {
                            standardWidth = IfHelper.getInt(parser, "standard_width", false, 0);
                        } catch (Exception e) {
                            standardWidth = 0;
                        }
                        break;
                    }
                }
            }
            is.close();
        } catch (Exception e) {
            standardWidth = -1;
        }

    }

    /**
     * Stops any playing sound and picks the exit window animation from the stored unlock_anim
     * index plus one. An index of 0 selects "ss_exit_anim1", and 2 selects "ss_exit_anim3".
     */
    protected void prepareScreen() {
        SoundManager.getInstance(this).stop();
        String animName = "ss_exit_anim" + (LauncherStore.getInstance(BaseScreenActivity.this).getInt("unlock_anim") + 1);
        getWindow().setWindowAnimations(ResourceUtil.getAnim(this, animName));
    }

    /**
     * Uses super.startActivity because this class overrides startActivity to route back into
     * onPostUnlock, so calling the override here would loop. A null intent only finishes. The
     * unlock sound plays when there is no intent, or the intent has lf_is_unlock set to true, and
     * sound_switcher is on.
     */
    protected void finishWithIntent(Intent intent) {
        if (intent != null) {
            super.startActivity(intent);
        }

        finish();
        overridePendingTransition(0, 0);

        // Play the unlock sound when the sound switch is on
        if ((intent == null || intent.getBooleanExtra("lf_is_unlock", false)) && LauncherStore.getInstance(this).getBoolean("sound_switcher")) {
            SoundManager.getInstance(this).play();
        }
    }

    /**
     * Subclasses set CoreConstants.name here. onCreate calls it before registerLoader, openStream
     * and the layout constructors read that folder.
     */
    public abstract void beforeLaunch();

    protected void onLaunchComplete() {
    }

    /**
     * 界面准备好后显示或隐藏锁屏内容
     */
    final void showScreen(boolean show) {
        if (mainLayout != null) {
            mainLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected final boolean isUnlocked() {
        return unlocked;
    }

    public final Handler getHandler() {
        return handler;
    }

    public ViewGroup getMainLayout() {
        return mainLayout;
    }

    public View getScreenSaverLayout() {
        // Returns whichever layout onCreate built: ssLayout first, then saverLayout. Both are null
        // before onCreate and after onDestroy, and so is the result.
        return this.ssLayout != null ? this.ssLayout : this.saverLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        new ActivityHelper(this);
        // enable hardware-accelerated
        if (LauncherStore.getInstance(this).getBoolean("animation_view_acceleration")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // this will be executed first
        beforeLaunch();

        ImageCache.getInstance().registerLoader(CoreConstants.name);

        // 加载优化的画布缩放比例
        ScreenUnits.widthUnit = ScreenUnits.computeWidthUnit(this);
        ScreenUnits.heightUnit = ScreenUnits.computeHeightUnit(this);

        loadStandardWidth();
        // Example: a standard_width of 7 or more picks activity_screen_saver_7 with an SSLayout. A
        // value of 6, 0, or -1 (unreadable file) keeps this ScreenSaverLayout path.
        if (standardWidth < 7) {
            mainLayout = (ViewGroup) View.inflate(this, ResourceUtil.getLayout(this, "activity_screen_saver"), null);

            // screen saver layout
            this.informationCenter = new InformationCenter(this);
            this.informationCenter.init();
            saverLayout = (ScreenSaverLayout) mainLayout.findViewById(ResourceUtil.getId(this, "screen_saver_layout_screen_saver"));
            saverLayout.setUnlockListener(this);

            // Initialize from xml
            InputStream rects = ImageCache.getInstance().openStream("rects.xml", CoreConstants.name);
            InputStream modules = ImageCache.getInstance().openStream("modules.xml", CoreConstants.name);

            // If either file is missing nothing is parsed here, and the hasContent check below
            // decides whether to go on.
            if (rects != null && modules != null) {
                // if the xml files exists, initialize through the xml files
                RectParser.parse(rects, saverLayout);
                (new LayoutParser()).parse(modules, saverLayout, this, null);
            }

            if (!saverLayout.hasContent()) {
                // Returns before setContentView, so the activity ends without showing anything;
                // mainLayout is set but never attached.
                finish();
                return;
            }

            // Every direct child is cast to ViewElement, so the layout may hold only ViewElement
            // children. Each is registered under its info type, then each GroupElement from
            // getView is registered the same way.
            for (int i = 0; i < saverLayout.getChildCount(); i++) {
                ViewElement v = (ViewElement) saverLayout.getChildAt(i);
                this.informationCenter.register(v.getInfoType(), v);
            }

            for (int i = 0; i < saverLayout.getViewCount(); i++) {
                GroupElement vg = saverLayout.getView(i);
                this.informationCenter.register(vg.getInfoType(), vg);
            }
        } else {
            InforCenter.init(this);

            mainLayout = (ViewGroup) View.inflate(this, ResourceUtil.getLayout(this, "activity_screen_saver_7"), null);
            ssLayout = (SSLayout) mainLayout.findViewById(ResourceUtil.getId(this, "screen_saver_layout_ss"));
            ssLayout.setUnlockListener(this);
        }
        setContentView(mainLayout);
    }

    @Override
    protected void onDestroy() {
        // The null checks cover the SSLayout path, which never creates an InformationCenter or a
        // ScreenSaverLayout.
        if (this.informationCenter != null) {
            this.informationCenter.release();
        }
        this.informationCenter = null;

        // Release resources
        if (saverLayout != null) {
            saverLayout.release();
        }
        saverLayout = null;

        if (ssLayout != null) {
            ssLayout.release();
        }
        ssLayout = null;

        // Remove callbacks
        handler.removeCallbacks(refreshTask);

        super.onDestroy();
        System.gc();
    }


    @Override
    protected void onPause() {
        if (saverLayout != null) {
            saverLayout.stopTicking();
        }

        if (ssLayout != null) {
            ssLayout.pause();
        }

        super.onPause();
    }

    @Override
    public void onPostUnlock(Intent intent) {
        finishWithIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (saverLayout != null) {
            saverLayout.startTicking();
        }
        if (ssLayout != null) {
            ssLayout.resume();
        }

        handler.postDelayed(refreshTask, 10);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the ScreenSaverLayout path tells its ViewElement children that the activity
        // started; the SSLayout path does nothing here.
        if (this.saverLayout != null) {
            for (int i = 0; i < saverLayout.getChildCount(); i++) {
                ((ViewElement) saverLayout.getChildAt(i)).onActivityStart();
            }
            return;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        onPostUnlock(intent);
    }
}
