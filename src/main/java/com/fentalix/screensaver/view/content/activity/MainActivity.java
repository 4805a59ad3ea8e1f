package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.fentalix.controler.tools.entry.UriSource;
import com.fentalix.da.wrapper.DaEngine;
import com.fentalix.entrance.search.activity.SearchActivity;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.screensaver.view.saver.MakeActivity;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.view.BaseDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 主界面：每个没有其他入口的页面在这里有一个入口
 */
public class MainActivity extends Activity implements OnClickListener {

	/** 入口的名字(字符串资源)和打开的页面 */
	final Map<String, Intent> entries = new LinkedHashMap<String, Intent>();
	private LinearLayout entryLayout;
	BaseDialog notificationDialog;
	NotificationManager notificationManager;
	Notification notification;
	private BroadcastReceiver updateReceiver = new MainUpdateReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "activity_main"));
		entryLayout = (LinearLayout) findViewById(ResourceUtil.getId(this, "main_layout_entries"));
		addEntries();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		IntentFilter filter = new IntentFilter();
		filter.addAction("screen_has_update");
		filter.addAction("screen_update_progress");
		filter.addAction("screen_download_end");
		filter.addAction("screen_update_download_err");
		registerReceiver(updateReceiver, filter);
		// 应用启动：初始化扣点引擎，加载内置锁屏和分类，检查更新
		DaEngine.getInstance(this).start(this, null);
		ScreenSaverManager.getInstance(this).loadLocalResources(this);
		ScreenSaverManager.getInstance(this).loadGroups();
		ScreenSaverManager.getInstance(this).setAutoMode(true);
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
		entries.put("tab_combain_resource", new Intent(this, LSClassActivity.class).putExtra("comResourceType", "-3"));
		entries.put("main_entry_theme_new", new Intent(this, LSClassActivity.class).putExtra("comResourceType", "-4"));
		entries.put("main_entry_theme_class", new Intent(this, LSClassActivity.class).putExtra("comResourceType", "1").putExtra("comResourceName", getString(ResourceUtil.getStringId(this, "class_first_name"))));
		entries.put("main_entry_theme_local", new Intent(this, DetailBroadCast.class).putExtra("comResourceType", "-2").putExtra("com.spdetail.init", true));
		entries.put("main_entry_lock_home", new Intent(this, SettingsHomesActivity.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateReceiver);
	}

	/** 更新下载的通知，进度由广播更新 */
	public void initNotification() {
		notification = new Notification(ResourceUtil.getDrawableId(this, "icon"), "开始下载",
				System.currentTimeMillis());
		notification.contentView = new RemoteViews(getPackageName(),
				ResourceUtil.getLayoutId(this, "layout_notification"));
		notification.contentView.setTextViewText(ResourceUtil.getId(this, "nofification_text_download"), "0%");
		notification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
				PendingIntent.FLAG_IMMUTABLE);
		// API 26起通知要有渠道才会显示
		if (android.os.Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel("update", "版本更新", NotificationManager.IMPORTANCE_LOW));
			notification = Notification.Builder.recoverBuilder(this, notification).setChannelId("update").build();
		}
		notificationManager.notify(0, notification);
	}

	@Override
	public void onClick(View v) {
		startActivity(entries.get(v.getTag()));
	}
}
