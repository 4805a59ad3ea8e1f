package com.fentalix.view.tools.view;

/**
 * PanGallery的回调：选中项定下来时onUpdate，点击时onTap(是否在滑动, 点击的x)
 */
public interface GalleryListener {

	void onUpdate();

	void onTap(boolean scrolling, int x);
}
