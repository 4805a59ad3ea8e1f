package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimScreen;
import com.fentalix.view.tools.anim.modules.TextModule;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;

/**
 * 下一个闹钟的时:分，没有闹钟时为空
 */
public class AlarmModule extends TextModule implements InforCenter.InforListener {

    public AlarmModule(AnimContext context, AnimScreen screen, XmlPullParser parser) {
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
        setText(InforCenter.getNextAlarm() == 0 ? "" : new SimpleDateFormat("HH:mm").format(new Date(InforCenter.getNextAlarm())));
    }
}
