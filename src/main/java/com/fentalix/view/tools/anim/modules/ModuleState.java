package com.fentalix.view.tools.anim.modules;

/**
 * 模块的位置、大小、透明度、角度和帧号，动画按属性名读写
 */
public class ModuleState {
	public int x;
	public int y;
	public int width;
	public int height;
	public int alpha;
	public int angle;
	public int frame;

	public int get(String target) {
		switch (target) {
		case "x":
			return x;
		case "y":
			return y;
		case "width":
			return width;
		case "height":
			return height;
		case "alpha":
			return alpha;
		case "angle":
			return angle;
		case "frame":
			return frame;
		default:
			return 0;
		}
	}

	public void set(String target, int value) {
		switch (target) {
		case "x":
			x = value;
			break;
		case "y":
			y = value;
			break;
		case "width":
			width = value;
			break;
		case "height":
			height = value;
			break;
		case "alpha":
			alpha = value;
			break;
		case "angle":
			angle = value;
			break;
		case "frame":
			frame = value;
		}
	}
}
