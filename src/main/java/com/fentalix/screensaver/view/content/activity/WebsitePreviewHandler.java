/*
 * Handles messages for WebsitePreview: message 1 reveals the web view and content, and message 2
 * polls the scroll position until it stops changing, then starts the app guide animation.
 */
package com.fentalix.screensaver.view.content.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 网站类屏保预览消息处理类
 */
final class WebsitePreviewHandler extends Handler {

    private WebsitePreview preview;

    WebsitePreviewHandler(WebsitePreview preview) {
        super();
        this.preview = preview;
    }

    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            preview.webView.setVisibility(View.VISIBLE);
            preview.loadingView.setVisibility(View.GONE);
            preview.contentLayout.setVisibility(View.VISIBLE);
            preview.placeholderView.setVisibility(View.GONE);
        } else if (msg.what == 2) {
            // Each poll compares with the position saved by the previous one; a mismatch re-posts
            // message 2 after 600 ms. For example 80 then 240 re-posts, while 240 twice marks the
            // scroll stable.
            if (preview.lastScrollY == preview.webView.getScrollY()) {
                preview.scrollStable = true;
                preview.startAppGuideAnim();
            } else {
                Message m = preview.handler.obtainMessage();
                m.what = 2;
                preview.handler.sendMessageDelayed(m, 600);
                preview.lastScrollY = preview.webView.getScrollY();
                preview.scrollStable = false;
            }

        }
    }
}
