package com.fentalix.controler.tools.share.request;

import android.graphics.Bitmap;

/**
 * 一次分享的内容：文字和可选的图片
 */
public class ShareRequest {
	private final String text;
	private Bitmap image;

	public ShareRequest(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
}
