package com.fentalix.screensaver.view.content.activity;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网站类锁屏的预览：网页加载完换掉加载中和占位的视图，停止滚动后播放引导动画
 */
final class WebsitePreview {

	final WebView webView;
	final View loadingView;
	final View contentLayout;
	final View placeholderView;
	int lastScrollY;
	boolean scrollStable;
	final Handler handler = new WebsitePreviewHandler(this);

	WebsitePreview(WebView webView, View loadingView, View contentLayout, View placeholderView) {
		this.webView = webView;
		this.loadingView = loadingView;
		this.contentLayout = contentLayout;
		this.placeholderView = placeholderView;
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				handler.sendEmptyMessage(1);
				lastScrollY = view.getScrollY();
				handler.sendEmptyMessageDelayed(2, 600);
			}
		});
	}

	void startAppGuideAnim() {
		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(600);
		contentLayout.startAnimation(animation);
	}
}
