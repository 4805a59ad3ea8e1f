package com.fentalix.entrance.tool;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.ToolsHelper;

/**
 * 移动数据：显示系统设置中的开关状态，点击打开系统的移动数据设置（应用不能自行切换）
 */
public final class MobileDataEntryView extends LinearLayout implements View.OnClickListener {

	private final TextView button;

	public MobileDataEntryView(Context context) {
		super(context);
		button = ToolsHelper.addButton(this, "", this);
		ToolsHelper.showState(button, "移动数据", Settings.Global.getInt(context.getContentResolver(), "mobile_data", 1) == 1);
	}

	@Override
	public void onClick(View v) {
		getContext().startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
