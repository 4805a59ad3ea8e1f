package com.fentalix.screensaver.view.content.launcher;

import android.app.Activity;

import com.fentalix.tool.ResourceUtil;

/**
 * show：屏蔽HOME插件有新版本时提示升级(安装assets里的launcher.apk)
 */
public class ShareBuilder {

	public static void show(Activity activity) {
		new InstallLauncherDialog(activity, ResourceUtil.getString(activity, "lockhome_upgrade_title"),
				ResourceUtil.getString(activity, "lockhome_upgrade_message"),
				ResourceUtil.getString(activity, "lockhome_upgrade_sure"),
				ResourceUtil.getString(activity, "setting_dialog_cancel"), activity).show();
	}
}
