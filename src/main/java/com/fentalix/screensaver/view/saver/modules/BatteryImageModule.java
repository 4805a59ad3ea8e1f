package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimScreen;
import com.fentalix.view.tools.anim.modules.ImageModule;

import org.xmlpull.v1.XmlPullParser;

/**
 * 电量图片，帧号为电量的十分之一（0到10）
 */
public class BatteryImageModule extends ImageModule implements InforCenter.InforListener {

    public BatteryImageModule(AnimContext context, AnimScreen screen, XmlPullParser parser) {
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
        loadResource(getFolder(), InforCenter.getBattery() / 10);
    }
}
