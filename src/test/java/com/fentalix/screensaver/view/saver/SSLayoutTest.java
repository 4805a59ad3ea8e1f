package com.fentalix.screensaver.view.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fentalix.controler.tools.entry.Broadcasts;
import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.screensaver.controler.parser.ImageCache;
import com.fentalix.screensaver.view.content.launcher.LauncherStore;
import com.fentalix.screensaver.view.saver.core.CoreConstants;
import com.fentalix.stub.ContentServer;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.anim.module.ModuleRegistry;
import com.fentalix.view.tools.anim.modules.BaseModule;
import com.fentalix.view.tools.anim.modules.BaseModuleGroup;
import com.fentalix.view.tools.anim.modules.ModuleState;
import com.fentalix.view.tools.anim.modules.TextModule;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SSLayoutTest {
    private static final String SAMPLE = "src/main/themes/anim_sample/live";

    private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private List<Intent> unlocks = new ArrayList<Intent>();
    private SSLayout layout;
    private Map<String, BaseModule> modules = new HashMap<String, BaseModule>();

    /** 与BaseScreenActivity中新引擎的分支相同：登记主题文件夹、初始化信息中心、载入activity_screen_saver_7 */
    private void load() {
        CoreConstants.name = new File(SAMPLE).getAbsolutePath();
        ImageCache.getInstance().registerLoader(CoreConstants.name);
        InforCenter.init(activity);
        View main = View.inflate(activity, ResourceUtil.getLayout(activity, "activity_screen_saver_7"), null);
        layout = (SSLayout) main.findViewById(ResourceUtil.getId(activity, "screen_saver_layout_ss"));
        layout.setUnlockListener(intent -> unlocks.add(intent));
        activity.setContentView(main);
        layout.resume();
        collect(ReflectionHelpers.getField(ReflectionHelpers.getField(layout, "animEngine"), "modules"));
    }

    private void collect(List<BaseModule> list) {
        for (BaseModule module : list) {
            modules.put(module instanceof BaseModuleGroup ? module.getName() : module.getId(), module);
            if (module instanceof BaseModuleGroup) {
                collect(ReflectionHelpers.getField(module, "modules"));
            }
        }
    }

    private String text(String id) {
        return ReflectionHelpers.callInstanceMethod(TextModule.class, modules.get(id), "getText");
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void sampleThemeLoadsEveryModuleAndDraws() {
        load();
        List<String> names = new ArrayList<String>();
        for (BaseModule module : modules.values()) {
            names.add(module.getName());
        }
        for (Map.Entry<String, ?> entry : ModuleRegistry.modules.entrySet()) {
            if (((Class<?>) entry.getValue()).getName().contains(".saver.modules.")) {
                assertTrue(entry.getKey(), names.contains(entry.getKey()));
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        // 背景色上叠了背景图；圆点（白色，alpha 200）在背景上
        int bg = bitmap.getPixel(5, 500);
        assertTrue(Color.blue(bg) > Color.red(bg) && Color.alpha(bg) == 255);
        assertTrue(Color.red(bitmap.getPixel(240, 600)) > 200);
    }

    @Test
    public void modulesShowTheirSourcesValues() {
        SmsProvider.unread = 3;
        Robolectric.buildContentProvider(SmsProvider.class).create("sms");
        load();
        String before = text("clock");
        assertEquals(new SimpleDateFormat("HH:mm").format(System.currentTimeMillis()), before);
        assertEquals("3", text("sms"));

        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+03:07"));
        try {
            activity.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 21).putExtra("scale", 50));
            idle(0);
            assertNotEquals(before, text("clock"));
            assertEquals(new SimpleDateFormat("HH:mm").format(System.currentTimeMillis()), text("clock"));
            assertEquals("42%", text("battery"));
        } finally {
            TimeZone.setDefault(zone);
        }

        SmsProvider.unread = 4;
        activity.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        idle(0);
        assertEquals("4", text("sms"));
    }

    /** 720x1280上设计尺寸480x800横向1.5、纵向1.6倍：圆点画在(360, 960)，短信目标在(135, 960)，解锁目标在(360, 768) */
    @Test
    @Config(qualifiers = "w720dp-h1280dp-mdpi")
    public void dragFromTheDrawnHandleUnlocksOnlyWhenReleasedOnADrawnTarget() {
        load();
        BaseModule handle = modules.get("handle");
        assertTrue(handle.containsPoint(360, 960));
        assertTrue(modules.get("target_sms").containsPoint(135, 960));
        drag(360, 960, 450, 640);
        assertTrue(unlocks.isEmpty());
        idle(500);
        assertTrue(handle.containsPoint(360, 960));

        drag(360, 960, 135, 960);
        assertTrue(handle.containsPoint(135, 960));
        assertEquals(1, unlocks.size());
        assertEquals("vnd.android-dir/mms-sms", unlocks.get(0).getType());

        drag(360, 960, 360, 768);
        assertEquals(2, unlocks.size());
        assertNull(unlocks.get(1));
    }

    private void drag(int fromX, int fromY, int toX, int toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        idle(50);
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** 圆点从短信目标直接移到拨号目标：短信目标变暗，拨号目标变亮；手势取消后按在圆点外拖不动圆点 */
    @Test
    public void movingStraightFromOneTargetOntoAnotherDimsTheFirstAndACancelEndsTheDrag() {
        load();
        long t = SystemClock.uptimeMillis();
        int[] xs = { 240, 90, 390 };
        for (int i = 0; i < xs.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xs[i], 600, 0));
            idle(200);
        }
        assertEquals(120, ((ModuleState) ReflectionHelpers.getField(modules.get("target_sms"), "state")).alpha);
        assertEquals(255, ((ModuleState) ReflectionHelpers.getField(modules.get("target_dial"), "state")).alpha);
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 390, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 240, 200, 0));
        assertTrue(modules.get("handle").containsPoint(390, 600));
    }

    @Test
    public void tapStartsTheClickAnimAndADragDoesNot() {
        load();
        ModuleState photo = ReflectionHelpers.getField(modules.get("photo"), "state");
        drag(400, 90, 400, 200);
        idle(300);
        assertEquals(0, photo.angle);

        drag(400, 90, 401, 91);
        idle(250);
        assertTrue(photo.angle > 90 && photo.angle < 270);
        idle(500);
        assertEquals(360, photo.angle);
    }

    @Test
    public void accelerometerMovesThePhotoWithinItsLimits() {
        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(manager).addSensor(sensor);
        load();
        ModuleState photo = ReflectionHelpers.getField(modules.get("photo"), "state");
        shadowOf(manager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { 5, 0, 9.8f }).build());
        assertEquals(335, photo.x);
        shadowOf(manager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { -20, 0, 9.8f }).build());
        assertEquals(370, photo.x);
    }

    @Test
    public void weatherOfTheChosenCityComesFromTheServer() throws Exception {
        ContentServer.start();
        LauncherStore.getInstance(activity).putString("weather_city", "北京");
        load();
        Broadcasts.until(() -> text("weather").length() > 0);
        assertEquals("-3~6℃", text("weather"));
    }

    /** 未读短信的内容提供者 */
    public static class SmsProvider extends ContentProvider {
        static int unread;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
            for (int i = 0; i < unread; i++) {
                cursor.addRow(new Object[] { i });
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
