/*
 * Runs after a list has loaded, using the next-list url that the parser recorded for it. If that
 * next list can be had from the cache, or parsed from disk, and is not expired, each entry in it
 * replaces the cached entry with the same id in the current list, taking over that entry's image.
 * Otherwise a ContentLoaderThread is started and nothing is merged now.
 */
package com.fentalix.controler.tools.entry;

import android.content.Context;
import android.net.Uri;

import com.fentalix.controler.tools.entry.match.Entry;

import java.util.ArrayList;

/**
 * 图片合并：按id将后续列表中的条目合入当前缓存列表，并沿用缓存条目的图片</br>
 */
final class ImageMerger {
	Uri uri;
	EntryCache cache;
	private Context appContext;
	private String url;
	
	public ImageMerger(NextListKeys nextListKeys, Context context, final String url){
		appContext = context.getApplicationContext();
		this.cache = EntryManager.getInstance(appContext).getEntryCache();
		this.url = url;
		
		// Looks up NextListKeys.keys directly, keyed by the current list's url; uri stays null
		// when no next list was recorded.
		String next = (String) NextListKeys.keys.get(url);
		if(next != null)
			uri = DownloadCallback.makeUri(appContext, next);
	}
	
	public final void mergeImages(){
		if(uri != null){//有下一个元素			
			
			ArrayList passList = cache.getEntries(uri);
			if (passList == null) {// 缓存拿不到，构造之
				passList = cache.parseEntries(uri);
				if (passList != null)
					cache.put(uri, passList);
			}
			// This check runs after the disk parse, so an expired cached list still triggers a
			// reload.
			if (passList == null || cache.isExpired(uri)) {
				new ContentLoaderThread(this).start();
			}else{// 这时候需要做判断了
				ArrayList cachedEntries = cache.getEntries(Uri.parse(url));
				if(cachedEntries != null && passList != null){
					for (Entry passEntry : (ArrayList<Entry>) passList) {
						String passId = passEntry.getId();
						
						for (int i = 0 ; i < cachedEntries.size(); i++) {
							Entry cached = (Entry)cachedEntries.get(i);
							// For example, a next-list entry with id "7" replaces the cached entry
							// "7", keeping its image, in the same slot of the current list.
							if (cached.getId().equals(passId)) {
								passEntry.setImage(cached.getImage());
								cachedEntries.set(i, passEntry);
								break;
							}
						}
					}
				}
			}
		}
	}
}
