package com.fentalix.screensaver.view.content.adapter;

import android.widget.ImageView;
import android.widget.TableLayout;

/**
 * 详情页画廊一项的视图：预览图和它下面的信息表
 */
public class GalleryItemHolder {
	public ImageView image;
	public TableLayout table;
}
