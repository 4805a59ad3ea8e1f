package com.fentalix.tool;

import android.content.Context;

/**
 * 按名字查找资源的id
 */
public class ResourceUtil {

	private static int find(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return find(context, name, "id");
	}

	public static int getViewId(Context context, String name) {
		return getId(context, name);
	}

	public static int getLayoutId(Context context, String name) {
		return find(context, name, "layout");
	}

	public static int getLayout(Context context, String name) {
		return getLayoutId(context, name);
	}

	public static int getDrawableId(Context context, String name) {
		return find(context, name, "drawable");
	}

	public static int getDrawable(Context context, String name) {
		return getDrawableId(context, name);
	}

	public static int getColorId(Context context, String name) {
		return find(context, name, "color");
	}

	public static int getStringId(Context context, String name) {
		return find(context, name, "string");
	}

	public static String getString(Context context, String name) {
		return context.getString(getStringId(context, name));
	}

	/** 窗口动画的样式 */
	public static int getAnim(Context context, String name) {
		return find(context, name, "style");
	}

	public static int getAnimId(Context context, String name) {
		return find(context, name, "anim");
	}
}
