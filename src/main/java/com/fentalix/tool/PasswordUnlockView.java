package com.fentalix.tool;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.screensaver.view.content.launcher.LauncherStore;
import com.fentalix.screensaver.view.saver.OnDecipherListener;

/**
 * 数字密码解锁模块：数字键盘输入，按确定后与保存的密码(lock_password)比较，相同时通知监听者，否则提示重新输入
 */
public class PasswordUnlockView implements View.OnClickListener {
	private static final String[] KEYS = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "删除", "0", "确定" };

	private LinearLayout container;
	private TextView hintText;
	private TextView inputText;
	private Context context;
	private String savedPassword;
	private StringBuilder input = new StringBuilder();
	private OnDecipherListener listener;

	public PasswordUnlockView(Context context) {
		this.context = context;
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER_HORIZONTAL);
		container.setBackgroundColor(context.getResources().getColor(ResourceUtil.getColorId(context, "lockscreen_panel_bg")));
		int textColor = context.getResources().getColor(ResourceUtil.getColorId(context, "lockscreen_panel_text"));
		hintText = new TextView(context);
		hintText.setTextColor(textColor);
		hintText.setTextSize(20);
		hintText.setGravity(Gravity.CENTER);
		hintText.setText("输入解锁密码");
		inputText = new TextView(context);
		inputText.setTextColor(textColor);
		inputText.setTextSize(20);
		inputText.setGravity(Gravity.CENTER);
		container.addView(hintText);
		container.addView(inputText);
		LinearLayout row = null;
		for (int i = 0; i < KEYS.length; i++) {
			if (i % 3 == 0) {
				row = new LinearLayout(context);
				container.addView(row);
			}
			Button key = new Button(context);
			key.setText(KEYS[i]);
			key.setOnClickListener(this);
			row.addView(key, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/** 比较前须先读出密码；没有读出时任何输入都算错 */
	public void loadPassword() {
		savedPassword = LauncherStore.getInstance(context).getString("lock_password");
	}

	public void setListener(OnDecipherListener listener) {
		this.listener = listener;
	}

	public View getContainer() {
		return container;
	}

	@Override
	public void onClick(View v) {
		String key = ((Button) v).getText().toString();
		if ("确定".equals(key)) {
			if (input.toString().equals(savedPassword)) {
				if (listener != null) {
					listener.onDeciphering();
				}
				return;
			}
			hintText.setText("密码错误，请重新输入");
			input.setLength(0);
		} else if ("删除".equals(key)) {
			if (input.length() > 0) {
				input.setLength(input.length() - 1);
			}
		} else {
			input.append(key);
		}
		inputText.setText(input.toString().replaceAll(".", "●"));
	}

	public void release() {
		listener = null;
		hintText = null;
		inputText = null;
		container = null;
		context = null;
	}
}
