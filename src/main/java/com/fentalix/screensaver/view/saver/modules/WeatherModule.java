package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimScreen;
import com.fentalix.view.tools.anim.modules.TextImageModule;

import org.xmlpull.v1.XmlPullParser;

/**
 * 所设城市的天气：天气图片（帧为天气代码）和“低温~高温℃”，没有天气时只有帧0
 */
public class WeatherModule extends TextImageModule implements InforCenter.InforListener {

    public WeatherModule(AnimContext context, AnimScreen screen, XmlPullParser parser) {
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
        setText(InforCenter.hasWeather() ? InforCenter.getTempLow() + "~" + InforCenter.getTempHigh() + "℃" : "");
        setBitmap(getContext().loadBitmap(getFolder(), InforCenter.getWeatherCode()));
    }
}
