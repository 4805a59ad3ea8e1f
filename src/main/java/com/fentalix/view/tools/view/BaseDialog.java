package com.fentalix.view.tools.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 两个按钮的提示对话框：子类实现确定(positiveEvent)和取消(negativeEvent)
 */
public abstract class BaseDialog implements DialogInterface.OnClickListener {

	private final AlertDialog dialog;

	public BaseDialog(Context context, String title, String message, String posText, String negText) {
		dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(posText, this).setNegativeButton(negText, this).create();
	}

	public abstract void positiveEvent();

	public abstract void negativeEvent();

	@Override
	public void onClick(DialogInterface d, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			positiveEvent();
		} else {
			negativeEvent();
		}
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
