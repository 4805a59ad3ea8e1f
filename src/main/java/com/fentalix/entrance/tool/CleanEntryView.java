package com.fentalix.entrance.tool;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fentalix.controler.tools.ToolsHelper;

/**
 * 一键清理：结束其他应用的后台进程
 */
public final class CleanEntryView extends LinearLayout implements View.OnClickListener {

	public CleanEntryView(Context context) {
		super(context);
		ToolsHelper.addButton(this, "一键清理", this);
	}

	@Override
	public void onClick(View v) {
		ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
		int count = 0;
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
			if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE && process.pkgList != null) {
				for (String pkg : process.pkgList) {
					if (!pkg.equals(getContext().getPackageName())) {
						manager.killBackgroundProcesses(pkg);
						count++;
					}
				}
			}
		}
		Toast.makeText(getContext(), "已清理" + count + "个后台应用", Toast.LENGTH_SHORT).show();
	}
}
