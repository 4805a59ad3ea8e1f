package com.fentalix.controler.tools.share.config;

import android.content.Context;

import com.fentalix.controler.tools.share.channel.ShareChannel;
import com.fentalix.controler.tools.share.loader.BitmapLoader;
import com.fentalix.tool.ResourceUtil;

/**
 * 分享的配置：应用的详情页地址和推荐安装用的渠道
 */
public class ConfigFactory {
	private final Context context;

	private ConfigFactory(Context context) {
		this.context = context;
	}

	public static ConfigFactory getInstance(Context context) {
		return new ConfigFactory(context.getApplicationContext());
	}

	/** 内容服务器上本应用的分享页，可下载安装包 */
	public String getDetailPage() {
		return ResourceUtil.getString(context, "content_server") + "/shareApk.html?source="
				+ BitmapLoader.getInstance(context).getBranch();
	}

	public ShareChannel getInstallChannel() {
		return ShareChannel.ALL;
	}
}
