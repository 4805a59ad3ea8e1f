package com.fentalix.screensaver.view.content.launcher;

import android.app.Activity;
import android.content.Context;

import com.fentalix.controler.tools.share.config.ConfigFactory;
import com.fentalix.controler.tools.share.request.ShareRequest;
import com.fentalix.tool.ResourceUtil;

/**
 * 按分享的键生成分享内容：文字模板是字符串资源 share_text_键，填入文字和应用的详情页地址；
 * show：屏蔽HOME插件有新版本时提示升级(安装assets里的launcher.apk)
 */
public class ShareBuilder {
	private final Context context;

	public ShareBuilder(Context context) {
		this.context = context;
	}

	public ShareRequest build(String shareKey, String text) {
		return new ShareRequest(context.getString(ResourceUtil.getStringId(context, "share_text_" + shareKey),
				text, ConfigFactory.getInstance(context).getDetailPage()));
	}

	public static void show(Activity activity) {
		new InstallLauncherDialog(activity, ResourceUtil.getString(activity, "lockhome_upgrade_title"),
				ResourceUtil.getString(activity, "lockhome_upgrade_message"),
				ResourceUtil.getString(activity, "lockhome_upgrade_sure"),
				ResourceUtil.getString(activity, "setting_dialog_cancel"), activity).show();
	}
}
