package com.fentalix.da.wrapper.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.tool.ResourceUtil;

/**
 * 消化引擎用到的对话框
 */
public class DaDialogs {

	private static Dialog create(Context context, View top, View body) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		if (top != null) {
			layout.addView(top);
		}
		if (body != null) {
			layout.addView(body);
		}
		dialog.setContentView(layout);
		return dialog;
	}

	private static TextView text(Context context, String content) {
		TextView view = new TextView(context);
		view.setText(content);
		view.setPadding(24, 24, 24, 24);
		return view;
	}

	/** 等待数据的对话框，创建后即显示 */
	public static Dialog createDialog(Context context) {
		Dialog dialog = create(context, text(context, ResourceUtil.getString(context, "da_wait")), null);
		dialog.show();
		return dialog;
	}

	/** 上面是top，下面是body的对话框，由调用者显示 */
	public static Dialog createQuitDialog(Context context, View top, View body) {
		return create(context, top, body);
	}

	/** 显示文字，有广告视图时显示在文字下面 */
	public static Dialog createTextDialog(Context context, View adView, String content) {
		Dialog dialog = create(context, text(context, content), adView);
		dialog.show();
		return dialog;
	}
}
