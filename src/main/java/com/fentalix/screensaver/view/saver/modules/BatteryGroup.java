package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimScreen;
import com.fentalix.view.tools.anim.modules.BaseModuleGroup;

import org.xmlpull.v1.XmlPullParser;

/**
 * 电量模块组，成员来自其文件夹中的modules.xml
 */
public class BatteryGroup extends BaseModuleGroup {

    public BatteryGroup(AnimContext context, AnimScreen screen, XmlPullParser parser) {
        super(context, screen, parser);
    }
}
