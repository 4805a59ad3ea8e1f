package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimScreen;
import com.fentalix.view.tools.anim.modules.TextModule;

import org.xmlpull.v1.XmlPullParser;

/**
 * 未读短信条数
 */
public class SmsModule extends TextModule implements InforCenter.InforListener {

    public SmsModule(AnimContext context, AnimScreen screen, XmlPullParser parser) {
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
        setText(String.valueOf(InforCenter.getUnreadSms()));
    }
}
