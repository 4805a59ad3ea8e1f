package com.fentalix.entrance.view.freedom;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

import com.fentalix.controler.tools.entry.match.Entry;

import java.util.ArrayList;

/**
 * 轮换的入口面板：显示在窗口上时，每5秒换下一组 pageSize 个条目
 */
public class FreedomEntranceView extends LinearLayout {

	boolean running;
	int pageSize;
	ArrayList<Entry> entries;
	ArrayList<Entry> pageEntries = new ArrayList<Entry>();
	Handler handler = new EntryRotationHandler(this);

	public FreedomEntranceView(Context context, ArrayList<Entry> entries, int pageSize) {
		super(context);
		setOrientation(VERTICAL);
		this.entries = entries;
		this.pageSize = pageSize;
	}

	static void refresh(FreedomEntranceView view) {
		view.removeAllViews();
		for (Entry entry : view.pageEntries) {
			view.addView(new EntryItemView(view.getContext(), entry).getView());
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		running = true;
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onDetachedFromWindow() {
		running = false;
		handler.removeMessages(0);
		super.onDetachedFromWindow();
	}
}
