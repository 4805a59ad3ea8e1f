package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimScreen;
import com.fentalix.view.tools.anim.modules.TextModule;

import org.xmlpull.v1.XmlPullParser;

/**
 * 电量百分比，如“85%”
 */
public class BatteryModule extends TextModule implements InforCenter.InforListener {

    public BatteryModule(AnimContext context, AnimScreen screen, XmlPullParser parser) {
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
        setText(InforCenter.getBattery() + "%");
    }
}
