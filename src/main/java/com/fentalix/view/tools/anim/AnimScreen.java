package com.fentalix.view.tools.anim;

/**
 * 把主题的设计坐标换算成屏幕像素
 */
public interface AnimScreen {
	int scaleX(int x);

	int scaleY(int y);
}
