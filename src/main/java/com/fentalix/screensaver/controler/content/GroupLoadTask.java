/*
 * Parses a finished group-list download on the main thread, stores the groups in ResourceManager
 * and broadcasts the outcome with the owner's isauto flag.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Intent;

import java.io.InputStream;
import java.util.ArrayList;

import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.screensaver.controler.parser.ResourceParser;

final class GroupLoadTask implements Runnable {
    private GroupListListener listener;
    private final int resultCode;
    private final InputStream stream;

    GroupLoadTask(GroupListListener listener, int resultCode, InputStream stream) {
        this.listener = listener;
        this.resultCode = resultCode;
        this.stream = stream;
    }

    @Override
    public final void run() {
        // Only these three result codes produce a broadcast; any other code ends silently.
        if (resultCode == DownloadManager.OK) {
            ArrayList list = ResourceParser.parseScreenGroups(stream);
            // Groups are stored before the broadcast so receivers of screen_group_loaded can read
            // them right away.
            ResourceManager.getInstance(listener.owner.context).setGroups(list);
            Intent intent = new Intent();
            intent.setAction("screen_group_loaded");

            intent.putExtra("isauto", listener.owner.isAuto);
            listener.owner.context.sendBroadcast(intent);
        } else if (resultCode == DownloadManager.SERVER_ERROR) {
            Intent intent = new Intent();
            intent.setAction("server_err");

            // Both failure broadcasts carry the fixed id "-5" rather than a group id, unlike
            // ResourceListTask, which puts the group id under value.
            intent.putExtra("id", "-5");

            intent.putExtra("isauto", listener.owner.isAuto);
            listener.owner.context.sendBroadcast(intent);
        } else if (resultCode == DownloadManager.DOWNLOAD_FAILED) {
            Intent intent = new Intent();
            intent.setAction("download_err");

            intent.putExtra("id", "-5");

            intent.putExtra("isauto", listener.owner.isAuto);
            listener.owner.context.sendBroadcast(intent);
        }
    }
}
