package com.fentalix.controler.tools.xml.rect;

import android.util.Xml;

import com.fentalix.controler.tools.resource.ImageRegion;
import com.fentalix.screensaver.view.content.welcome.region.DownRegion;
import com.fentalix.screensaver.view.saver.ScreenSaverLayout;
import com.fentalix.screensaver.view.saver.metrics.ScreenUnits;
import com.fentalix.screensaver.view.saver.rect.SaverRect;
import com.fentalix.weather.weatherIf.IfHelper;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 读经典主题的rects.xml：&lt;rect id&gt;内的down_rect(拖动起点)和up_rect(目标，operation、id)，
 * 坐标按设计尺寸480x800缩放到屏幕；出错时已读完的矩形保留
 */
public class RectParser {

	public static void parse(InputStream in, ScreenSaverLayout layout) {
		XmlPullParser parser = Xml.newPullParser();
		SaverRect rect = null;
		try {
			parser.setInput(in, "utf-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				String name = parser.getName();
				if (event == XmlPullParser.START_TAG) {
					if ("rect".equals(name)) {
						rect = new SaverRect();
						rect.setId(parser.getAttributeValue(null, "id"));
					} else if (rect != null && "down_rect".equals(name)) {
						rect.addDownRegion(new DownRegion(x(parser, "tx"), y(parser, "ty"), x(parser, "bx"), y(parser, "by")));
					} else if (rect != null && "up_rect".equals(name)) {
						rect.addUpRegion(new ImageRegion(x(parser, "tx"), y(parser, "ty"), x(parser, "bx"), y(parser, "by"),
								IfHelper.getInt(parser, "operation", true, 0), parser.getAttributeValue(null, "id")));
					}
				} else if (event == XmlPullParser.END_TAG && "rect".equals(name) && rect != null) {
					layout.addRect(rect);
					rect = null;
				}
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static int x(XmlPullParser parser, String name) {
		return ScreenUnits.toScreenX(IfHelper.getInt(parser, name, true, 0));
	}

	private static int y(XmlPullParser parser, String name) {
		return ScreenUnits.toScreenY(IfHelper.getInt(parser, name, true, 0));
	}
}
