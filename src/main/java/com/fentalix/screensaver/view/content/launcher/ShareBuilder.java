package com.fentalix.screensaver.view.content.launcher;

import android.content.Context;

import com.fentalix.controler.tools.share.config.ConfigFactory;
import com.fentalix.controler.tools.share.request.ShareRequest;
import com.fentalix.tool.ResourceUtil;

/**
 * 按分享的键生成分享内容：文字模板是字符串资源 share_text_键，填入文字和应用的详情页地址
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

	public ShareRequest create(String shareKey, String text) {
		return build(shareKey, text);
	}
}
