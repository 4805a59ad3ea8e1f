package com.fentalix.screensaver.view.content.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.fentalix.tool.ResourceUtil;

/**
 * 帮助页面的QQ群一行：复制群号，到QQ里加群
 */
final class QqClickListener implements View.OnClickListener {
	private final HelpProject project;

	QqClickListener(HelpProject project) {
		this.project = project;
	}

	@Override
	public void onClick(View v) {
		((ClipboardManager) project.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
				ClipData.newPlainText("qq", ResourceUtil.getString(project, "wpdetail_operation_layout_qq_value")));
		Toast.makeText(project, ResourceUtil.getStringId(project, "toast_help_qq_copied"), Toast.LENGTH_SHORT).show();
	}
}
