package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimScreen;
import com.fentalix.view.tools.anim.modules.ImageModule;
import com.fentalix.weather.weatherIf.IfHelper;

import java.util.Calendar;

import org.xmlpull.v1.XmlPullParser;

/**
 * 数字时钟的一位数字图片（帧0到9），index 0、1为小时的十位、个位，2、3为分钟的十位、个位
 */
public class ClockNumModule extends ImageModule implements InforCenter.InforListener {
    // 在基类构造时读取，不能有初始值
    private int index;

    public ClockNumModule(AnimContext context, AnimScreen screen, XmlPullParser parser) {
        super(context, screen, parser);
        InforCenter.register(this);
    }

    @Override
    public void release() {
        InforCenter.unregister(this);
        super.release();
    }

    @Override
    protected void parseExtra(XmlPullParser parser) {
        index = IfHelper.getInt(parser, "index", false, 0);
    }

    @Override
    public void onInforChanged() {
        Calendar time = InforCenter.getTime();
        loadResource(getFolder(), (index < 2 ? time.get(Calendar.HOUR_OF_DAY) : time.get(Calendar.MINUTE)) / (index % 2 == 0 ? 10 : 1) % 10);
    }
}
