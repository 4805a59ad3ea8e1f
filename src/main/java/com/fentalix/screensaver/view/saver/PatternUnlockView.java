/*
 * Builds the pattern-unlock panel by inflating a layout and wiring its keyboard to a
 * PatternUnlockCallback, which reads savedPattern, listener, hintText and keyboard directly. A
 * caller constructs the view, then calls loadPattern so checks can match, sets a listener to hear
 * about success, attaches getContainer() and finally calls release. The static parseLayout reads
 * rect definitions from XML into SaverRect modules for an SSLayout.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.util.Xml;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.resource.ImageRegion;
import com.fentalix.screensaver.view.content.launcher.LauncherStore;
import com.fentalix.screensaver.view.content.welcome.region.DownRegion;
import com.fentalix.screensaver.view.saver.rect.SaverRect;
import com.fentalix.screensaver.view.tools.LockPatternModuleSaver;
import com.fentalix.screensaver.view.tools.PatternCallback;
import com.fentalix.tool.DebugLog;
import com.fentalix.tool.ResourceUtil;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 手势密码解锁模块。可以单独使用，唯一需要的是需要设置密码，并向外提供视图
 * 
 * 
 */
public class PatternUnlockView {
    /** 手势密码的解锁界面布局 */
    private LinearLayout container;
    /** 手势密码的素有view的引用 */
    LockPatternModuleSaver keyboard;
    /**
     * Package-visible so the callback can replace the hint with the error message.
     */
    TextView hintText;
    /** 手势密码的回调实现，如果设置了，这里应该是PatternUnlockCallback */
    private PatternCallback callback;
    /** 创建这个自定义布局时用的context */
    private Context context;
    /** 保存的手势密码 */
    String savedPattern;

    /**
     * Called by the callback when a drawn pattern matches, and may be null.
     */
    OnDecipherListener listener;

    /**
     * Reads the pattern stored under "lock_pattern". The context is set only by the one-argument
     * constructor, and the method should run again after the stored pattern changes.
     */
    public void loadPattern() {
        savedPattern = LauncherStore.getInstance(context)
                .getString("lock_pattern");
    }

    public void setListener(OnDecipherListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化一个手势密码模块，使用前需要设置密码
     * 
     * @param context
     */
    public PatternUnlockView(Context context) {
        super();

        // The callback only keeps a reference to this view, so creating it before the fields below
        // are set is harmless.
        callback = new PatternUnlockCallback(this);

        this.context = context;

        // 准备一个用框架中的布局，继承的线性布局
        container = (LinearLayout) View.inflate(context,
                ResourceUtil.getLayoutId(context, "layout_pattern_keyboard"), null);
        // Views are found by resource name, so the inflated layout must contain ids
        // "pattern_keyboard_text" and "pattern_keyboard_keyboard".
        hintText = (TextView) container.findViewById(ResourceUtil.getViewId(context,
                "pattern_keyboard_text"));
        hintText.setText("绘制解锁图案");
        keyboard = (LockPatternModuleSaver) container.findViewById(ResourceUtil.getViewId(context,
                "pattern_keyboard_keyboard"));
        // From here on, each completed pattern on the keyboard reaches onPatternCheck.
        keyboard.setPatternCallback(callback);
    }

    /**
     * Leaves every field null, so loadPattern and getContainer have nothing to work with.
     */
    public PatternUnlockView() {
        super();
    }

    /**
     * Walks the pull-parser events once. A rect tag opens a SaverRect, its down_rect and up_rect
     * children add regions to it, and the closing rect tag hands it to the layout.
     */
    public static void parseLayout(InputStream in, SSLayout layout) {
        XmlPullParser parser = Xml.newPullParser();
        SaverRect rect = null;

        try {
            parser.setInput(in, "utf-8");
            int eventType = parser.getEventType();

            // 解析所有的矩形
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        // rect开始标签
                        if ("rect".equals(parser.getName())) {
                            rect = new SaverRect();
                            // The id is taken from the first attribute by index, not by name, so
                            // it must come first in the tag.
                            rect.setId(parser.getAttributeValue(0));
                        }

                        // 其他子标签，如果有rect的话 // down_rect
                        if (rect != null) {
                            // down_rect and up_rect tags seen outside an open rect are ignored
                            // because rect is null there.
                            if ("down_rect".equals(parser.getName())) {
                                // The tx, ty, bx and by values must be integers. A missing or
                                // non-numeric value throws and ends the whole parse in the catch
                                // below.
                                rect.addDownRegion(new DownRegion(Integer.parseInt(parser.getAttributeValue(
                                        null, "tx")), Integer.parseInt(parser.getAttributeValue(
                                        null, "ty")), Integer.parseInt(parser.getAttributeValue(
                                        null, "bx")), Integer.parseInt(parser.getAttributeValue(
                                        null, "by"))));
                            }

                            // up_rect
                            if ("up_rect".equals(parser.getName())) {
                                // up_rect also needs an integer operation and an id string, which
                                // give the region its identity for later touch matching.
                                rect.addUpRegion(new ImageRegion(
                                        Integer.parseInt(parser.getAttributeValue(null, "tx")),
                                        Integer.parseInt(parser.getAttributeValue(null, "ty")),
                                        Integer.parseInt(parser.getAttributeValue(null, "bx")),
                                        Integer.parseInt(parser.getAttributeValue(null, "by")),
                                        Integer.parseInt(parser.getAttributeValue(null, "operation")),
                                        parser.getAttributeValue(null, "id")));
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // 可能遇到三个，down_rect/up_rect/rect
                        if ("down_rect".equals(parser.getName())) {
                        } else if ("up_rect".equals(parser.getName())) {
                        } else if ("rect".equals(parser.getName())) {
                            // A rect reaches the layout only on its closing tag, and resetting to
                            // null keeps later child tags from attaching to it.
                            layout.addModule(rect);
                            rect = null;
                        }
                        break;

                    default:
                }

                // Advancing at the end of the loop means the START_DOCUMENT event is handled first
                // and END_DOCUMENT ends the loop.
                eventType = parser.next();
            }

            // 关掉流
            in.close();
        } catch (Exception e) {
            // On failure the error is only logged, so rects already added before the bad tag stay
            // in the layout.
            DebugLog.log("", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 获取手势密码界面的布局
     * 
     * @return 手势密码布局
     */
    public View getContainer() {
        return container;
    }

    /**
     * 释放所有的内存资源
     */
    public void release() {
        // The callback and savedPattern are kept, while every view reference is dropped, so
        // getContainer returns null afterwards.
        listener = null;

        hintText = null;
        keyboard = null;
        container = null;
        context = null;
    }
}
