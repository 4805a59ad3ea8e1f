package com.fentalix.controler.tools.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.fentalix.controler.tools.share.channel.ShareChannel;
import com.fentalix.controler.tools.share.request.ShareRequest;
import com.fentalix.tool.ResourceUtil;

/**
 * 分享：用系统的分享(ACTION_SEND)发出文字和图片，打开应用市场和网页
 */
public final class ShareHelper {
	/** 分享图片和文字；其他的 mode 只分享文字 */
	public static final int MODE_IMAGE = 9;

	private static ShareHelper instance;
	private final Context context;

	private ShareHelper(Context context) {
		this.context = context;
	}

	public static synchronized ShareHelper getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new ShareHelper(context.getApplicationContext());
		}
		return instance;
	}

	/** 分享的键有文字模板(字符串资源 share_text_键)时才能分享 */
	public boolean canShare(String shareKey) {
		return ResourceUtil.getStringId(context, "share_text_" + shareKey) != 0;
	}

	public void shareTo(ShareRequest request, ShareChannel channel, int mode) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, request.getText());
		if (mode == MODE_IMAGE && request.getImage() != null) {
			String image = MediaStore.Images.Media.insertImage(context.getContentResolver(),
					request.getImage(), ResourceUtil.getString(context, "app_name"), request.getText());
			if (image != null) {
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
			}
		}
		start(channel == ShareChannel.ALL ? Intent.createChooser(intent, null) : intent);
	}

	public void share(ShareRequest request, ShareChannel channel, int mode) {
		shareTo(request, channel, mode);
	}

	public void share(ShareRequest request, int mode) {
		shareTo(request, ShareChannel.DEFAULT, mode);
	}

	/** 推荐安装：分享带 branch 来源的分享页地址 */
	public void shareInstall(ShareChannel channel, String branch) {
		String page = ResourceUtil.getString(context, "content_server") + "/shareApk.html?source=" + branch;
		shareTo(new ShareRequest(context.getString(ResourceUtil.getStringId(context, "share_install_text"),
				ResourceUtil.getString(context, "app_name"), page)), channel, 0);
	}

	/** 打开应用市场中 pkg 的页面，branch 作为来源 */
	public void openMarket(String pkg, String branch) {
		start(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg + "&referrer="
				+ Uri.encode(branch))));
	}

	public void openPage(String url) {
		start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	private void start(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
