/*
 * Supplies bitmaps, files, streams and screen size to the animation tools, and registers the
 * screen-saver module classes by name. The static block fills ModuleRegistry.modules once, when
 * this class is first initialized, for example by the first construction of a provider. Each
 * resource lookup goes through the ImageCache singleton together with the provider's getSource()
 * value. The bitmap and file lookups log a failure and return null. Screen width and height come
 * straight from the Display passed in.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;

import com.fentalix.screensaver.controler.parser.ImageCache;
import com.fentalix.screensaver.view.saver.modules.AlarmModule;
import com.fentalix.screensaver.view.saver.modules.BatteryGroup;
import com.fentalix.screensaver.view.saver.modules.BatteryImageModule;
import com.fentalix.screensaver.view.saver.modules.BatteryModule;
import com.fentalix.screensaver.view.saver.modules.BgGroup;
import com.fentalix.screensaver.view.saver.modules.CallGroup;
import com.fentalix.screensaver.view.saver.modules.CallModule;
import com.fentalix.screensaver.view.saver.modules.ClockModule;
import com.fentalix.screensaver.view.saver.modules.ClockNumModule;
import com.fentalix.screensaver.view.saver.modules.ClockWallModule;
import com.fentalix.screensaver.view.saver.modules.DateModule;
import com.fentalix.screensaver.view.saver.modules.NetModule;
import com.fentalix.screensaver.view.saver.modules.PhotoModule;
import com.fentalix.screensaver.view.saver.modules.SmsGroup;
import com.fentalix.screensaver.view.saver.modules.SmsModule;
import com.fentalix.screensaver.view.saver.modules.WeatherGroup;
import com.fentalix.screensaver.view.saver.modules.WeatherModule;
import com.fentalix.screensaver.view.saver.modules.WeekModule;
import com.fentalix.view.tools.anim.module.ModuleRegistry;
import com.fentalix.view.tools.anim.ToolResourceProvider;
import com.fentalix.tool.DebugLog;

import java.io.File;
import java.io.InputStream;

public final class ModuleResourceProvider extends ToolResourceProvider {
    static {
        // 注册工具模块
        ModuleRegistry.modules.put("clock_num", ClockNumModule.class);
        // Keys are the module names used to look up each module class, so a name must match one of
        // these strings exactly.
        ModuleRegistry.modules.put("clock", ClockModule.class);
        ModuleRegistry.modules.put("date", DateModule.class);
        ModuleRegistry.modules.put("week", WeekModule.class);
        ModuleRegistry.modules.put("weather", WeatherModule.class);
        ModuleRegistry.modules.put("battery", BatteryModule.class);
        ModuleRegistry.modules.put("alarm", AlarmModule.class);
        ModuleRegistry.modules.put("clock_wall", ClockWallModule.class);
        ModuleRegistry.modules.put("net", NetModule.class);
        ModuleRegistry.modules.put("battery_image", BatteryImageModule.class);

        // Keys ending in "_group" go into the same map as single modules, so group and module
        // names share one namespace.
        ModuleRegistry.modules.put("battery_group", BatteryGroup.class);
        ModuleRegistry.modules.put("weather_group", WeatherGroup.class);
        ModuleRegistry.modules.put("bg_group", BgGroup.class);
        ModuleRegistry.modules.put("sms", SmsModule.class);
        ModuleRegistry.modules.put("sms_group", SmsGroup.class);
        ModuleRegistry.modules.put("call", CallModule.class);
        ModuleRegistry.modules.put("call_group", CallGroup.class);
        ModuleRegistry.modules.put("photo", PhotoModule.class);
    }

    public ModuleResourceProvider(Context context) {
        super(context);
    }

    @Override
    public final Bitmap getBitmap(String name) {
        // Stays null when ImageCache throws, so callers must handle a null bitmap for a missing
        // image.
        Bitmap bitmap = null;
        try {
            bitmap = ImageCache.getInstance().getBitmap(name, getSource());
        } catch (Exception e) {
            DebugLog.log(this, "没有图片：" + name);
        }
        return bitmap;
    }

    @Override
    public final Bitmap getBitmap(String name, int pos) {
        Bitmap bitmap = null;
        try {
            // pos selects one entry of the named image inside the cache.
            bitmap = ImageCache.getInstance().getBitmapAt(name, pos, getSource());
        } catch (Exception e) {
            DebugLog.log(this, "没有图片：" + name + ":" + pos);
        }
        return bitmap;
    }

    @Override
    public final File getFile(String name, String pref) {
        File file = null;
        try {
            // The lookup key is pref followed by name. For example, pref "img/" and name "bg.png"
            // give "img/bg.png".
            file = ImageCache.getInstance().getFile(pref + name, getSource());
        } catch (Exception e) {
            DebugLog.log(this, "没有文件：" + pref);
        }
        return file;
    }

    @Override
    public final InputStream openStream(String name, String pref) {
        // Unlike the other lookups, there is no try block here, so any exception from ImageCache
        // reaches the caller instead of becoming null.
        return ImageCache.getInstance().openStream(pref + name, getSource());
    }

    /*
     * (non-Javadoc)
     * @see com.fentalix.view.tools.anim.ToolResourceProvider#getScreenWidth(android.view.Display)
     */
    @Override
    public final int getScreenWidth(Display display) {
        // Reads the width from the given Display rather than from any cached value, so it follows
        // the current display state.
        return display.getWidth();
    }

    /*
     * (non-Javadoc)
     * @see com.fentalix.view.tools.anim.ToolResourceProvider#getScreenHeight(android.view.Display)
     */
    @Override
    public final int getScreenHeight(Display display) {
        return display.getHeight();
    }
}
