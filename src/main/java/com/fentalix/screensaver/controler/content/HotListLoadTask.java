/*
 * Processes the outcome of a hot-list download when run: on success the stream is parsed into
 * resources, each is handed to the shared ResourceManager, and a broadcast reports either no more
 * resources or hot resources loaded. The download-failed and server-error codes each map to their
 * own broadcast, and any other code sends nothing.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.screensaver.controler.parser.ResourceParser;

import java.io.InputStream;
import java.util.ArrayList;

final class HotListLoadTask implements Runnable {
	
	private HotListListener host;
	private final int resultCode;
	private final InputStream stream;
	
	HotListLoadTask(HotListListener host, int resultCode, InputStream stream) {
		this.host = host;
		this.resultCode = resultCode;
		this.stream = stream;
	}
	
	public final void run() {
		if(resultCode == DownloadManager.OK) {
			ArrayList list = ResourceParser.parseResourceList(stream, host.loader.context);
			// An empty parse result is reported as no more resources, not as a successful load.
			if (list.size() == 0) {
				host.loader.sendBroadcast("screen_resource_nomore",
                                null, "-3", host.loader.isAuto);
			}else{
				int size = list.size();
				// Each element is cast to CommonResource, so the parsed list must hold only that
				// type.
				for(int i = 0; i < size; i++){
					ResourceManager.getInstance(host.loader.context)
						.postHotResource((CommonResource)list.get(i));
				}
				host.loader.sendBroadcast("screen_hot _resource_loaded",
                                null, "-3", host.loader.isAuto);
			}
		}else if (resultCode == DownloadManager.DOWNLOAD_FAILED) {
			host.loader.sendBroadcast("download_err",
                                null, "-3", host.loader.isAuto);
		} else if (resultCode == DownloadManager.SERVER_ERROR) {
			host.loader.sendBroadcast("server_err",
                                null, "-3", host.loader.isAuto);
		}
	}
	
}
