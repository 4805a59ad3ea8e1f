package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.fentalix.screensaver.view.content.launcher.LauncherStore;
import com.fentalix.screensaver.view.tools.LockPatternModuleSaver;
import com.fentalix.tool.ResourceUtil;

/**
 * 设置锁屏图案：连接至少4个点后确定，图案存进LauncherStore中extra "key"的键下
 */
public class LockPatternSetActivity extends Activity implements OnClickListener {

	TextView tipText;
	Button okButton;
	String pattern;
	LockPatternModuleSaver patternView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "activity_lock_pattern_set"));
		tipText = (TextView) findViewById(ResourceUtil.getId(this, "lock_pattern_text_tip"));
		okButton = (Button) findViewById(ResourceUtil.getId(this, "lock_pattern_button_ok"));
		patternView = (LockPatternModuleSaver) findViewById(ResourceUtil.getId(this, "lock_pattern_view"));
		okButton.setEnabled(false);
		okButton.setOnClickListener(this);
		patternView.setPatternCallback(new LockPatternListener(this));
	}

	@Override
	public void onClick(View v) {
		LauncherStore.getInstance(this).putString(getIntent().getStringExtra("key"), pattern);
		finish();
	}
}
