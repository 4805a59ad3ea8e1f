package com.fentalix.view.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * 详情页的画廊：选中项变了通知onUpdate，单击把x交给onTap
 */
public class PanGallery extends Gallery {

	private GalleryListener listener;

	public PanGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(GalleryListener listener) {
		this.listener = listener;
	}

	@Override
	public void setOnItemSelectedListener(final OnItemSelectedListener selectedListener) {
		super.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (selectedListener != null) {
					selectedListener.onItemSelected(parent, view, position, id);
				}
				if (listener != null) {
					listener.onUpdate();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				if (selectedListener != null) {
					selectedListener.onNothingSelected(parent);
				}
			}
		});
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (listener != null) {
			listener.onTap(false, (int) e.getX());
		}
		return super.onSingleTapUp(e);
	}
}
