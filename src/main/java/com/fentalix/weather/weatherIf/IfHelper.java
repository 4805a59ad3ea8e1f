package com.fentalix.weather.weatherIf;

import org.xmlpull.v1.XmlPullParser;

/**
 * 读取XML标签属性的工具：缺少必需的属性时抛出异常，缺少可选的属性时返回默认值
 */
public class IfHelper {

	public static String getAttribute(XmlPullParser parser, String name, boolean required) {
		String value = parser.getAttributeValue(null, name);
		if (value == null && required) {
			throw new IllegalArgumentException("缺少属性：" + name);
		}
		return value;
	}

	public static String getString(XmlPullParser parser, String name, boolean required, String def) {
		String value = getAttribute(parser, name, required);
		return value == null ? def : value;
	}

	public static int getInt(XmlPullParser parser, String name, boolean required, int def) {
		String value = getAttribute(parser, name, required);
		return value == null ? def : Integer.parseInt(value.trim());
	}

	public static float getFloat(XmlPullParser parser, String name, boolean required, float def) {
		String value = getAttribute(parser, name, required);
		return value == null ? def : Float.parseFloat(value.trim());
	}
}
