/*
 * Turns one finished list download into resource updates and a broadcast. The stream goes to
 * ResourceParser.parseResourceList, and each parsed CommonResource is queued on the shared
 * ResourceManager through postNewResource. The outcome is reported through
 * owner.contentLoader.sendBroadcast, using that loader's context and isAuto flag.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.screensaver.controler.parser.ResourceParser;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Runs one loader result. OK parses the stream and broadcasts loaded or nomore. DOWNLOAD_FAILED
 * and SERVER_ERROR broadcast an error without reading the stream. Any other code does nothing.
 */
final class NewListLoadTask implements Runnable {

    private final int resultCode;
    private final InputStream stream;
    /**
     * Only its contentLoader is read: its context for parsing and for the manager, and its isAuto
     * flag for each broadcast.
     */
    private NewListListener owner;

    NewListLoadTask(NewListListener owner, int resultCode, final InputStream stream) {
        this.owner = owner;
        this.resultCode = resultCode;
        this.stream = stream;
    }

    @Override
    public final void run() {
        if (resultCode == DownloadManager.OK) {
            ArrayList list = ResourceParser.parseResourceList(stream,
                    owner.contentLoader.context);

            // parseResourceList never returns null, so an empty body or one that fails to parse
            // arrives here as size 0 and is reported as nomore.
            if (list.size() != 0) {

                int size = list.size();
                for (int i = 0; i < size; i++) {
                    CommonResource resource = (CommonResource) list.get(i);
                    // Each resource is queued on the main-looper handler, so the lists change
                    // after this loop runs, not during it.
                    ResourceManager.getInstance(owner.contentLoader.context)
                            .postNewResource(resource);

                }
                owner.contentLoader
                        .sendBroadcast("screen_new _resource_loaded", null,
                                "-4",
                                owner.contentLoader.isAuto);
            }else{
            	owner.contentLoader
                .sendBroadcast("screen_resource_nomore", null,
                        "-4",
                        owner.contentLoader.isAuto);
            }
        } else if (resultCode == DownloadManager.DOWNLOAD_FAILED) {
            owner.contentLoader
                    .sendBroadcast("download_err", null,
                            "-4",
                            owner.contentLoader.isAuto);

        } else if (resultCode == DownloadManager.SERVER_ERROR) {
            owner.contentLoader
                    .sendBroadcast("server_err", null,
                            "-4",
                            owner.contentLoader.isAuto);

        }
    }
}
