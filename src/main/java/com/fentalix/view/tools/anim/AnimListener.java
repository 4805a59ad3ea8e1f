package com.fentalix.view.tools.anim;

/**
 * 动画引擎需要重绘时的回调，可能在非UI线程调用
 */
public interface AnimListener {
	void onInvalidate();
}
