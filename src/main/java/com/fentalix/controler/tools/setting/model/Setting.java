package com.fentalix.controler.tools.setting.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * 一个设置项，取自布局里设置行的属性
 */
public class Setting {
	/** LauncherStore里的键 */
	public String key;
	/** switch、list、text，或者为空(只有箭头) */
	public String type;
	public String title;
	public String summary;
	/** list的选项 */
	public CharSequence[] entries;
	/** 点击打开的Activity或BaseSettingDialog的类名 */
	public String target;
	/** 这个布尔值的键为true时，设置项才可用 */
	public String dependency;

	public Setting(Context context, AttributeSet attrs) {
		key = read(context, attrs, "settingKey");
		type = read(context, attrs, "settingType");
		title = read(context, attrs, "settingTitle");
		summary = read(context, attrs, "settingSummary");
		target = read(context, attrs, "settingTarget");
		dependency = read(context, attrs, "settingDependency");
		TypedArray a = obtain(context, attrs, "settingEntries");
		entries = a.getTextArray(0);
		a.recycle();
	}

	/** 读取设置行的一个属性(attrs_settings.xml里声明的)，没有时为null */
	public static String read(Context context, AttributeSet attrs, String name) {
		TypedArray a = obtain(context, attrs, name);
		String value = a.getString(0);
		a.recycle();
		return value;
	}

	private static TypedArray obtain(Context context, AttributeSet attrs, String name) {
		return context.obtainStyledAttributes(attrs, new int[] { context.getResources()
				.getIdentifier(name, "attr", context.getPackageName()) });
	}
}
