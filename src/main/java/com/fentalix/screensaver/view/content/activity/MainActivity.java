package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.entry.UriSource;
import com.fentalix.entrance.search.activity.SearchActivity;
import com.fentalix.screensaver.view.saver.MakeActivity;
import com.fentalix.tool.ResourceUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 主界面：每个没有其他入口的页面在这里有一个入口
 */
public class MainActivity extends Activity implements OnClickListener {

	/** 入口的名字(字符串资源)和打开的页面 */
	final Map<String, Intent> entries = new LinkedHashMap<String, Intent>();
	private LinearLayout entryLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "activity_main"));
		entryLayout = (LinearLayout) findViewById(ResourceUtil.getId(this, "main_layout_entries"));
		addEntries();
		// 预先加载列表页的入口行（最新 7、热门 9）
		UriSource.prefetch(this, "7", "9");

		for (String name : entries.keySet()) {
			TextView row = (TextView) LayoutInflater.from(this).inflate(
					ResourceUtil.getLayoutId(this, "layout_main_entry"), entryLayout, false);
			row.setText(ResourceUtil.getStringId(this, name));
			row.setTag(name);
			row.setOnClickListener(this);
			entryLayout.addView(row);
		}
		// 其他页面要求打开的入口
		Bundle extras = getIntent().getExtras();
		if (extras != null && entries.containsKey(extras.getString("com.open.class"))) {
			startActivity(entries.get(extras.getString("com.open.class")));
		}
	}

	private void addEntries() {
		entries.put("main_entry_settings", new Intent(this, SettingsActivity.class));
		entries.put("main_entry_password_settings", new Intent(this, PasswordSettingsActivity.class));
		entries.put("main_entry_about", new Intent(this, AboutProject.class));
		entries.put("main_entry_help", new Intent(this, HelpProject.class));
		entries.put("main_entry_feedback", new Intent(this, FeedbackActivity.class));
		entries.put("main_entry_make", new Intent(this, MakeActivity.class));
		entries.put("main_entry_search", new Intent(this, SearchActivity.class));
		entries.put("main_entry_lock_home", new Intent(this, SettingsHomesActivity.class));
	}

	@Override
	public void onClick(View v) {
		startActivity(entries.get(v.getTag()));
	}
}
