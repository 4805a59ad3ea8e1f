package com.fentalix.da.wrapper;

import android.app.Dialog;
import android.content.Context;

/**
 * 等待对话框到时后关闭它，并再次处理本次任务
 */
public class AdDialogRunnable implements Runnable {

	private final DaEngine engine;
	private final Context context;
	private final TaskInfo task;
	private final AdController control;
	private final Dialog dialog;

	public AdDialogRunnable(DaEngine engine, Context context, TaskInfo task, AdController control,
			Dialog dialog) {
		this.engine = engine;
		this.context = context;
		this.task = task;
		this.control = control;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		engine.tryConsume(context, task, control);
	}
}
