package com.fentalix.screensaver.view.content.launcher;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置的存储：开关默认关闭，字符串默认""，数字默认0
 */
public class LauncherStore {

	private final SharedPreferences prefs;

	private LauncherStore(Context context) {
		prefs = context.getSharedPreferences("launcher_store", Context.MODE_PRIVATE);
	}

	public static LauncherStore getInstance(Context context) {
		return new LauncherStore(context);
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	/** 设置行收听存储的变化(监听者被弱引用，调用者要持有它) */
	public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		prefs.registerOnSharedPreferenceChangeListener(listener);
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	/** 桌面设置行(位置pos)选中的桌面的包名 */
	public void setLauncherPackage(String pos, String pkg) {
		putString(pos + "_package", pkg);
	}

	public String getLauncherPackage(String pos) {
		return getString(pos + "_package");
	}

	/** 桌面设置行显示的桌面名，存在位置pos本身 */
	public void setLauncherName(String pos, String name) {
		putString(pos, name);
	}
}
