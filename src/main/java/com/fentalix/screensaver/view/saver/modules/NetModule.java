package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimScreen;
import com.fentalix.view.tools.anim.modules.ImageModule;

import org.xmlpull.v1.XmlPullParser;

/**
 * 网络状态图片，帧0无网络、1移动网络、2 WLAN
 */
public class NetModule extends ImageModule implements InforCenter.InforListener {

    public NetModule(AnimContext context, AnimScreen screen, XmlPullParser parser) {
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
        loadResource(getFolder(), InforCenter.getNetType());
    }
}
