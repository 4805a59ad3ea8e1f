package com.fentalix.entrance.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.ToolsHelper;
import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.match.Entry;

/**
 * 跳转：显示条目的图片，点击按条目的intent打开
 */
public final class JumpEntryView extends LinearLayout implements View.OnClickListener {

	private final Entry entry;

	public JumpEntryView(Context context, Entry entry) {
		super(context);
		this.entry = entry;
		TextView button = ToolsHelper.addButton(this, "去看看", this);
		Bitmap image = entry.getRealImage(context);
		if (image != null) {
			button.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), image), null, null);
		}
	}

	@Override
	public void onClick(View v) {
		EntryManager.getInstance(getContext()).openEntry(getContext(), entry);
	}
}
