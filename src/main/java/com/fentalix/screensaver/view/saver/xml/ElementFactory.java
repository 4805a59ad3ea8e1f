package com.fentalix.screensaver.view.saver.xml;

import android.content.Context;

import com.fentalix.screensaver.view.saver.element.GroupElement;
import com.fentalix.screensaver.view.saver.element.ViewElement;
import com.fentalix.screensaver.view.saver.infor.InformationCenter;

import java.util.HashMap;

/**
 * 经典主题modules.xml的标签到元素：image只画帧，time、date、battery、sms、call另画对应信息；
 * group_sms、group_call为组；不认识的标签返回null
 */
public final class ElementFactory {
	private static final HashMap<String, Integer> ELEMENTS = new HashMap<String, Integer>();
	private static final HashMap<String, Integer> GROUPS = new HashMap<String, Integer>();

	static {
		ELEMENTS.put("image", InformationCenter.INFO_NONE);
		ELEMENTS.put("time", InformationCenter.INFO_TIME);
		ELEMENTS.put("date", InformationCenter.INFO_DATE);
		ELEMENTS.put("battery", InformationCenter.INFO_BATTERY);
		ELEMENTS.put("sms", InformationCenter.INFO_SMS);
		ELEMENTS.put("call", InformationCenter.INFO_CALL);
		GROUPS.put("group_sms", InformationCenter.INFO_SMS);
		GROUPS.put("group_call", InformationCenter.INFO_CALL);
	}

	public static GroupElement createGroup(String tag, Context ctx) {
		return GROUPS.containsKey(tag) ? new GroupElement(ctx, GROUPS.get(tag)) : null;
	}

	public static ViewElement createElement(String tag, Context ctx) {
		return ELEMENTS.containsKey(tag) ? new ViewElement(ctx, ELEMENTS.get(tag)) : null;
	}
}
