package com.fentalix.view.tools;

/**
 * SlidingPanel滑开、收起完成时的回调
 */
public interface PanelListener {
	void onPanelClosed(SlidingPanel panel);

	void onPanelOpened(SlidingPanel panel);
}
