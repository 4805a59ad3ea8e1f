package com.fentalix.controler.tools.entry;

import java.util.ArrayList;

/**
 * 在后台加载后续列表，放入缓存后再合并
 */
final class ContentLoaderThread extends Thread {

	private final ImageMerger merger;

	ContentLoaderThread(ImageMerger merger) {
		this.merger = merger;
	}

	@Override
	public void run() {
		merger.cache.refresh(merger.uri, new UriSource(merger.uri));
		ArrayList list = merger.cache.parseEntries(merger.uri);
		if (list != null && !merger.cache.isExpired(merger.uri)) {
			merger.cache.put(merger.uri, list);
			merger.mergeImages();
		}
	}
}
