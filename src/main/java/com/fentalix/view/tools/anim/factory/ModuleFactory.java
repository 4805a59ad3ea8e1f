package com.fentalix.view.tools.anim.factory;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimScreen;
import com.fentalix.view.tools.anim.module.ModuleRegistry;
import com.fentalix.view.tools.anim.modules.BaseModule;

import org.xmlpull.v1.XmlPullParser;

/**
 * 按当前标签名创建已注册的模块，未注册的标签返回null
 */
public class ModuleFactory {

	public static BaseModule create(AnimContext context, AnimScreen screen, XmlPullParser parser) {
		Class<? extends BaseModule> type = ModuleRegistry.modules.get(parser.getName());
		if (type == null) {
			return null;
		}
		try {
			return type.getConstructor(AnimContext.class, AnimScreen.class, XmlPullParser.class)
					.newInstance(context, screen, parser);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
