package com.fentalix.entrance.tool;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.ToolsHelper;

/**
 * 手电筒开关
 */
public final class LightEntryView extends LinearLayout implements View.OnClickListener {

	private final TextView button;

	public LightEntryView(Context context) {
		super(context);
		button = ToolsHelper.addButton(this, "", this);
		ToolsHelper.showState(button, "手电筒", ToolsHelper.isTorchOn());
	}

	@Override
	public void onClick(View v) {
		ToolsHelper.setTorch(getContext(), !ToolsHelper.isTorchOn());
		ToolsHelper.showState(button, "手电筒", ToolsHelper.isTorchOn());
	}
}
