package com.fentalix.entrance.search.activity;

import com.fentalix.weather.weatherIf.IfHelper;

import org.xmlpull.v1.XmlPullParser;

/**
 * 读取XML标签属性：readString在缺少可选属性时返回null；数字属性缺少或格式不对时总是抛出，可选的由调用者捕获
 */
public class XmlAttrs {

	public static String readString(XmlPullParser parser, String name, boolean required) {
		return IfHelper.getAttribute(parser, name, required);
	}

	public static int readInt(XmlPullParser parser, String name, boolean required) {
		return Integer.parseInt(IfHelper.getAttribute(parser, name, true).trim());
	}

	public static float readFloat(XmlPullParser parser, String name, boolean required) {
		return Float.parseFloat(IfHelper.getAttribute(parser, name, true).trim());
	}
}
