/*
 * Loads one list of entries off the calling thread. It tries the cache first, then refreshes and
 * parses asset and http sources, or reads other sources directly. It then dispatches, caches,
 * merges images and notifies. Failures are reported as broadcasts carrying the uri.
 */
package com.fentalix.controler.tools.entry;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * 这个方法应该只被当前上下文调用，是一个类库内的处理
 */
final class LoadTask implements Runnable {
	private Uri uri;
	private boolean broadcast;
	private EntryManager manager;
		
	public LoadTask(EntryManager manager, Uri uri, boolean broadcast) {
		this.manager = manager;
		this.uri = uri;
		this.broadcast = broadcast;
	}
	
	@Override
	public final void run() {
		ArrayList items = null;
		try {
			UriSource urisource = new UriSource(uri);	
			items = manager.entryCache.getEntries(uri);
			if(items == null){
				// Assets and http both go through refresh before parsing; only http has its
				// download status checked afterwards.
				if("assets".equals(uri.getHost())){
					manager.entryCache.refresh(uri, urisource);
					items = manager.entryCache.parseEntries(uri);
				}else if("http".equals(uri.getScheme())){ // XXX: 单独处理网络获取的内容
					manager.entryCache.refresh(uri, urisource);
					// Status is read only after refresh, which drives the download that fills it.
					int downloadErrorStatus = urisource.getStatus();
					if(downloadErrorStatus == DownloadCallback.DOWNLOAD_FORBIDDEN){
						Intent bcIntent = new Intent(EntryManager.ACTION_DOWNLOAD_ERROR);
						bcIntent.putExtra("uri", uri.toString());
						manager.context.sendBroadcast(bcIntent);
						// Download errors send only their own broadcast, with no dispatch and no
						// ACTION_ENTRY_FAILED.
						return ;
					}else if(downloadErrorStatus == DownloadCallback.SERVER_ERROR){
						Intent bcIntent = new Intent(EntryManager.ACTION_SERVER_ERROR);
						bcIntent.putExtra("uri", uri.toString());
						manager.context.sendBroadcast(bcIntent);
						return ;
					}
					items = manager.entryCache.parseEntries(uri);
				}else{
					items = manager.readSource(urisource);
				}
			}
			// Dispatch happens even when items is null or empty, before the failure broadcast
			// below.
			new EntryDispatcher().dispatch(manager.context, items, broadcast);
			if (items != null && items.size() > 0) {
				// The list is cached before the merge, because ImageMerger reads the current list
				// back from the cache.
				manager.entryCache.put(uri, items);
				new ImageMerger(NextListKeys.getInstance(), manager.context, uri.toString()).mergeImages();			
				manager.notifyLoaded(uri, broadcast);
			} else {
				manager.context.sendBroadcast(new Intent(EntryManager.ACTION_ENTRY_FAILED).putExtra("uri", uri.toString())); // 加载失败
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (manager.context != null)
				manager.context.sendBroadcast(new Intent(EntryManager.ACTION_ENTRY_FAILED).putExtra("uri", uri.toString()));
		}
	}
	
}
