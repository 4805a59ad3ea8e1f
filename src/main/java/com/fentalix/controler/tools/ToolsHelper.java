package com.fentalix.controler.tools;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.tool.ResourceUtil;

/**
 * 工具入口的共用部分：工具按钮的样式，手电筒（打开的相机记在这里，release 时关闭）
 */
public final class ToolsHelper {

	private static String torchCamera;

	/** 在工具入口中加一个按钮 */
	public static TextView addButton(LinearLayout parent, String text, View.OnClickListener listener) {
		Context context = parent.getContext();
		TextView button = new TextView(context);
		button.setGravity(Gravity.CENTER);
		button.setPadding(16, 24, 16, 24);
		button.setText(text);
		button.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "color_tool_text")));
		button.setBackgroundColor(context.getResources().getColor(ResourceUtil.getColorId(context, "color_tool_action")));
		button.setOnClickListener(listener);
		parent.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return button;
	}

	/** 开关按钮显示名字与状态，颜色区分开与关 */
	public static void showState(TextView button, String name, boolean on) {
		Context context = button.getContext();
		button.setText(name + (on ? "：开" : "：关"));
		button.setBackgroundColor(context.getResources().getColor(
				ResourceUtil.getColorId(context, on ? "color_tool_on" : "color_tool_off")));
	}

	public static boolean isTorchOn() {
		return torchCamera != null;
	}

	/** 用第一个有闪光灯的相机打开或关闭手电筒 */
	public static void setTorch(Context context, boolean on) {
		CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
		try {
			String id = torchCamera;
			for (String camera : manager.getCameraIdList()) {
				if (id == null && Boolean.TRUE.equals(manager.getCameraCharacteristics(camera).get(
						CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
					id = camera;
				}
			}
			if (id != null) {
				manager.setTorchMode(id, on);
				torchCamera = on ? id : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 释放工具占用的设备：关闭手电筒 */
	public static void release(Context context) {
		if (torchCamera != null) {
			setTorch(context, false);
		}
	}
}
