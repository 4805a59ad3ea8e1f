package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimScreen;
import com.fentalix.view.tools.anim.modules.TextModule;

import java.text.SimpleDateFormat;

import org.xmlpull.v1.XmlPullParser;

/**
 * 文字时钟，显示当前的时:分
 */
public class ClockModule extends TextModule implements InforCenter.InforListener {

    public ClockModule(AnimContext context, AnimScreen screen, XmlPullParser parser) {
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
        setText(new SimpleDateFormat("HH:mm").format(InforCenter.getTime().getTime()));
    }
}
