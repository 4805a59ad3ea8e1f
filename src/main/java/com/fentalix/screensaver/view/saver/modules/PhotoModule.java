package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimScreen;
import com.fentalix.view.tools.anim.modules.ImageModule;

import org.xmlpull.v1.XmlPullParser;

/**
 * 照片，显示文件夹中的图片
 */
public class PhotoModule extends ImageModule {

    public PhotoModule(AnimContext context, AnimScreen screen, XmlPullParser parser) {
        super(context, screen, parser);
    }
}
