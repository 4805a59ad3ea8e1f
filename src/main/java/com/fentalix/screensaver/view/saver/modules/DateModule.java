package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimScreen;
import com.fentalix.view.tools.anim.modules.TextModule;

import java.text.SimpleDateFormat;

import org.xmlpull.v1.XmlPullParser;

/**
 * 日期，如“3月8日”
 */
public class DateModule extends TextModule implements InforCenter.InforListener {

    public DateModule(AnimContext context, AnimScreen screen, XmlPullParser parser) {
        super(context, screen, parser);
        InforCenter.register(this);
    }

    @Override
    public void release() {
        InforCenter.unregister(this);
        super.release();
    }

    @Override
    public void onInforChanged() {
        setText(new SimpleDateFormat("M月d日").format(InforCenter.getTime().getTime()));
    }
}
