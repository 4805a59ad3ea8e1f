package com.fentalix.controler.tools.datacollect;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用自己记录的统计事件：先计在内存里，flush时累加到"data_collect"中
 */
public class DataCollector {

	private static DataCollector instance;
	private final Context context;
	private final Map<String, Integer> pending = new HashMap<String, Integer>();

	private DataCollector(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DataCollector getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new DataCollector(context);
		}
		return instance;
	}

	/** 记录一次事件 */
	public synchronized void record(String event, String label) {
		String key = label == null ? event : event + ":" + label;
		Integer count = pending.get(key);
		pending.put(key, count == null ? 1 : count + 1);
	}

	public void collect(String event, String label) {
		record(event, label);
	}

	public void track(String event) {
		record(event, null);
	}

	/** 把内存中的事件写入存储 */
	public synchronized void flush() {
		SharedPreferences prefs = context.getSharedPreferences("data_collect", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		for (Map.Entry<String, Integer> e : pending.entrySet()) {
			editor.putInt(e.getKey(), prefs.getInt(e.getKey(), 0) + e.getValue());
		}
		editor.commit();
		pending.clear();
	}

	/** 读取manifest中application的meta-data，没有时返回null */
	public static String readValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData == null || info.metaData.get(key) == null) {
				return null;
			}
			return String.valueOf(info.metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** 读取文件的内容，文件不存在时返回null */
	public static String readFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) break;
				read += n;
			}
			in.close();
			return new String(data, 0, read, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	public static boolean writeFile(String path, String content, boolean append) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(file, append);
			out.write(content.getBytes("UTF-8"));
			out.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** 子串在文本中出现的次数 */
	public static int countOf(String text, String sub) {
		if (text == null || sub.length() == 0) {
			return 0;
		}
		int count = 0;
		for (int i = text.indexOf(sub); i >= 0; i = text.indexOf(sub, i + sub.length())) {
			count++;
		}
		return count;
	}
}
