package com.fentalix.entrance.view;

import android.view.View;

/**
 * 自有广告的一种展示形式
 */
public abstract class AdView {

	public abstract View getView();

	public abstract void release();
}
