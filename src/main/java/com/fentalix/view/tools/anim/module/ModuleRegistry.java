package com.fentalix.view.tools.anim.module;

import com.fentalix.view.tools.anim.modules.BaseModule;
import com.fentalix.view.tools.anim.modules.BaseModuleGroup;
import com.fentalix.view.tools.anim.modules.ColorModule;
import com.fentalix.view.tools.anim.modules.ImageModule;
import com.fentalix.view.tools.anim.modules.TextImageModule;
import com.fentalix.view.tools.anim.modules.TextModule;

import java.util.HashMap;
import java.util.Map;

/**
 * modules.xml的标签名到模块类的对应表，通用模块在这里注册，其余由使用者注册
 */
public class ModuleRegistry {
	public static Map<String, Class<? extends BaseModule>> modules = new HashMap<String, Class<? extends BaseModule>>();

	static {
		modules.put("image", ImageModule.class);
		modules.put("text", TextModule.class);
		modules.put("text_image", TextImageModule.class);
		modules.put("color", ColorModule.class);
		modules.put("group", BaseModuleGroup.class);
	}
}
