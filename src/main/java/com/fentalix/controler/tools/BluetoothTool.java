package com.fentalix.controler.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fentalix.tool.ResourceUtil;

import java.io.File;

/**
 * 关于页面的蓝牙一行：把本应用的安装包发送出去(选择蓝牙)
 */
public class BluetoothTool {

	public static void start(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("application/vnd.android.package-archive");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(activity.getApplicationInfo().sourceDir)));
		activity.startActivity(Intent.createChooser(intent, ResourceUtil.getString(activity, "about_share_bluetooth")));
	}
}
