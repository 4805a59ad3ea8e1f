package com.fentalix.screensaver.view.content.adapter;

import android.widget.ImageView;

/**
 * 锁屏列表一行的三张缩略图
 */
public class ViewHolder {
	public ImageView preview;
	public ImageView thumbnail;
	public ImageView icon;
}
