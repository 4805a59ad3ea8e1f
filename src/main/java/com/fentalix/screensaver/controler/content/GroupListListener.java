/*
 * Receives the result of the group-list download and hands it to a GroupLoadTask posted on the
 * owner's main-looper handler, so parsing and broadcasting happen on the main thread; start and
 * progress callbacks are ignored.
 */
package com.fentalix.screensaver.controler.content;

import java.io.InputStream;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadRequest;

final class GroupListListener implements DownloadListener {
    final ScreenContentLoader owner;

    GroupListListener(ScreenContentLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onDownloadStart(DownloadRequest request) {
    }

    @Override
    public final void onDownloadOver(int resultCode, DownloadRequest request, InputStream is) {
        owner.handler.post(new GroupLoadTask(this, resultCode, is));
    }

    @Override
    public final void onDownloadRefresh(DownloadRequest request, int progress) {
    }
}
