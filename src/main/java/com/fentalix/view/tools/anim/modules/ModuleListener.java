package com.fentalix.view.tools.anim.modules;

/**
 * 模块被点击、按住、拖动和松开时的回调
 */
public interface ModuleListener {
	void onClick(BaseModule module);

	void onGestureStart(BaseModule module, int x, int y);

	void onGestureEnd(BaseModule module);

	void onGestureMove(BaseModule module, int x, int y);
}
