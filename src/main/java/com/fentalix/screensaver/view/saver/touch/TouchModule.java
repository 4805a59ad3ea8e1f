package com.fentalix.screensaver.view.saver.touch;

import com.fentalix.controler.tools.resource.ImageRegion;

/**
 * 可以按住拖动的触摸目标：hitTest判断能否从该点开始拖动，findRegion给出松开点所在的目标区域
 */
public interface TouchModule {
    boolean hitTest(int x, int y);

    String getId();

    ImageRegion findRegion(int x, int y);
}
