package com.fentalix.screensaver.view.saver.element;

import com.fentalix.screensaver.view.saver.anim.TimeAnim;

/**
 * 元素在经典主题设计尺寸(480x800)中的位置、大小、透明度和当前帧(从0起)；动画按change_target读写其中一项，帧和主题文件一样从1起
 */
public class ViewParams {
	public int x;
	public int y;
	public int width;
	public int height;
	public int alpha = 255;
	public int resourceIndex;

	public int get(int target) {
		switch (target) {
		case TimeAnim.X:
			return x;
		case TimeAnim.Y:
			return y;
		case TimeAnim.WIDTH:
			return width;
		case TimeAnim.HEIGHT:
			return height;
		case TimeAnim.ALPHA:
			return alpha;
		default:
			return resourceIndex + 1;
		}
	}

	public void set(int target, int value) {
		switch (target) {
		case TimeAnim.X:
			x = value;
			break;
		case TimeAnim.Y:
			y = value;
			break;
		case TimeAnim.WIDTH:
			width = value;
			break;
		case TimeAnim.HEIGHT:
			height = value;
			break;
		case TimeAnim.ALPHA:
			alpha = Math.max(0, Math.min(255, value));
			break;
		default:
			resourceIndex = value - 1;
		}
	}
}
