package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 同一时间只显示一条提示，新的替换旧的
 */
public class Toaster {

	private Toast toast;

	public void show(Context context, String text, int duration) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, text, duration);
		toast.show();
	}
}
