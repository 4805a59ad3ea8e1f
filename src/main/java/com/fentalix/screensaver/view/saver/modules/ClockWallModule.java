package com.fentalix.screensaver.view.saver.modules;

import android.graphics.Canvas;

import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimScreen;
import com.fentalix.view.tools.anim.modules.ImageModule;
import com.fentalix.weather.weatherIf.IfHelper;

import java.util.Calendar;

import org.xmlpull.v1.XmlPullParser;

/**
 * 指针时钟的一根指针，绘制时按当前时间绕中心旋转；hand 0时针、1分针、2秒针
 */
public class ClockWallModule extends ImageModule {
    // 在基类构造时读取，不能有初始值
    private int hand;

    public ClockWallModule(AnimContext context, AnimScreen screen, XmlPullParser parser) {
        super(context, screen, parser);
    }

    @Override
    protected void parseExtra(XmlPullParser parser) {
        hand = IfHelper.getInt(parser, "hand", false, 0);
    }

    @Override
    public void draw(Canvas canvas) {
        Calendar time = InforCenter.getTime();
        int minutes = time.get(Calendar.MINUTE);
        int seconds = time.get(Calendar.SECOND);
        float angle = hand == 0 ? time.get(Calendar.HOUR) * 30 + minutes * 0.5f
                : hand == 1 ? minutes * 6 + seconds * 0.1f : seconds * 6;
        canvas.save();
        canvas.rotate(angle, getBounds().centerX(), getBounds().centerY());
        super.draw(canvas);
        canvas.restore();
    }
}
