package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.fentalix.screensaver.view.content.launcher.LauncherStore;
import com.fentalix.tool.ResourceUtil;

/**
 * 设置数字密码：输入数字后确定，密码原样存进LauncherStore中extra "key"的键下
 */
public class PasswordNumberActivity extends Activity implements OnClickListener {

	private EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "activity_password_number"));
		passwordEdit = (EditText) findViewById(ResourceUtil.getId(this, "password_number_edit"));
		findViewById(ResourceUtil.getId(this, "password_number_button_ok")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String password = passwordEdit.getText().toString();
		if (password.length() > 0) {
			LauncherStore.getInstance(this).putString(getIntent().getStringExtra("key"), password);
			finish();
		}
	}
}
