package com.fentalix.entrance.tool;

import android.content.Context;
import android.content.Intent;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.LinearLayout;

import com.fentalix.controler.tools.ToolsHelper;

/**
 * 系统自带的清理工具：打开本机的存储清理界面
 */
public final class OemCleanEntryView extends LinearLayout implements View.OnClickListener {

	public OemCleanEntryView(Context context) {
		super(context);
		ToolsHelper.addButton(this, "清理空间", this);
	}

	@Override
	public void onClick(View v) {
		getContext().startActivity(new Intent(StorageManager.ACTION_MANAGE_STORAGE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
