package com.fentalix.screensaver.view.content.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 网站类屏保预览消息处理类
 */
final class WebsitePreviewHandler extends Handler {

    private WebsitePreviewCombain combain;

    WebsitePreviewHandler(WebsitePreviewCombain combain) {
        super();
        this.combain = combain;
    }

    public final void handleMessage(Message msg) {
        // Message 1 swaps the loading and placeholder views for the loaded page.
        if (msg.what == 1) {
            combain.webView.setVisibility(View.VISIBLE);
            combain.loadingView.setVisibility(View.GONE);
            combain.contentLayout.setVisibility(View.VISIBLE);
            combain.placeholderView.setVisibility(View.GONE);
        } else if (msg.what == 2) {
            // Polls every 600 ms until two readings of the scroll position match. Only then does
            // the guide animation start.
            if (combain.lastScrollY == combain.webView.getScrollY()) {
                combain.scrollStable = true;
                combain.startAppGuideAnim();
            } else {
                Message m = combain.handler.obtainMessage();
                m.what = 2;
                combain.handler.sendMessageDelayed(m, 600);
                // The next poll compares against this reading.
                combain.lastScrollY = combain.webView.getScrollY();
                combain.scrollStable = false;
            }

        }
    }
}
