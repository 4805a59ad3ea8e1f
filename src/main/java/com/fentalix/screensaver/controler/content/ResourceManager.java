package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.os.Handler;

import com.fentalix.controler.tools.download.DownloadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Process-wide singleton holding resource lists and caches. Getters return the live collections,
 * not copies. The post methods queue work onto the main looper.
 */
public class ResourceManager {
	HashMap resourceById;
	ArrayList packs;
	ArrayList resources;
	ArrayList downloads;
	private ArrayList pending;
	private HashMap pathMap;
	ArrayList visible;
	ArrayList selected;
	ArrayList bgResources;
	private Handler handler;
	private static volatile ResourceManager instance;

	private ResourceManager(Context context) {
		resourceById = new HashMap();
		packs = new ArrayList();
		resources = new ArrayList();
		downloads = new ArrayList();
		pending = new ArrayList();
		pathMap = new HashMap();
		visible = new ArrayList();
		selected = new ArrayList();
		bgResources = new ArrayList();
		// Posted tasks always run on the main thread, whichever thread calls the post method.
		handler = new Handler(context.getMainLooper());
	}

	/**
	 * Double-checked locking, with the volatile field ensuring other threads see a fully built
	 * instance. Only the first context passed is used.
	 */
	public static ResourceManager getInstance(Context context) {
		if (instance == null) {
			synchronized (ResourceManager.class) {
				if (instance == null) {
					instance = new ResourceManager(context);
				}
			}
		}
		return instance;
	}

	public final ArrayList getSelected() {
		return selected;
	}

	/**
	 * The first lookup of a path stores an empty list, so the result is never null.
	 */
	public final ArrayList getPathList(String path) {
		if (pathMap.get(path) == null) {
			pathMap.put(path, new ArrayList());
		}
		return (ArrayList) pathMap.get(path);
	}

	public final void postBgResource(BgResource bgResource) {
		handler.post(new BgResourceUpsertTask(this, bgResource));
	}

	public final void postResource(CommonResource resource) {
		handler.post(new AssetResourceTask(this, resource));
	}

	public final void postResourceUpdate(CommonResource resource) {
		handler.post(new NewListSyncTask(this, resource));
	}

	public final void postResourceUpdateById(String s, CommonResource resource) {

		handler.post(new GroupScreenSyncTask(this, resource, s));
	}

	public final void postResourceAdd(CommonResource resource) {

			handler.post(new DownloadedCanUseTask(this, resource));

	}

	public final void postResourceRemove(CommonResource resource) {
			handler.post(new HotListSyncTask(this, resource));

	}

	public final void postBgResourceUpdate(BgResource bgResource) {
		handler.post(new BgResourceUndownloadTask(this, bgResource));
	}

	public final void removeDownloaded(CommonResource resource, Context context) {
		if (resource != null) {
			for (int i = 0; i < visible.size(); i++) {
				// Each match by id is reset to "undownloaded", gets the small picture path of the
				// given resource, and is removed from visible.
				if (((CommonResource) visible.get(i)).getResourceId().equals(
						resource.getResourceId())) {
					((CommonResource) visible.get(i))
							.setResourceCanUse("undownloaded");
					((CommonResource) visible.get(i))
							.setSmallPicture(PathUtils.getPicturePath(resource,
									context));
					visible.remove(i);
					i--;
				}
			}

		}

	}

	/**
	 * The list is updated at once on the calling thread. The upsert task runs later on the main
	 * thread.
	 */
	public final void addBgResource(BgResource bgResource) {
		bgResources.add(bgResource);
		postBgResource(bgResource);
	}

	/**
	 * The first resource cached under an id is kept, and later ones are ignored.
	 */
	public final void cacheResource(String s, CommonResource resource) {
		if (resourceById.get(s) == null) {
			resourceById.put(s, resource);
		}
	}

	public final ArrayList getBgResources() {
		return bgResources;
	}

	public final HashMap getResourceById() {
		return resourceById;
	}

	final void setPacks(final ArrayList arraylist) {
		packs = arraylist;
	}

	public final ArrayList getPacks() {
		return packs;
	}

	public final void setResources(final ArrayList arraylist) {
		resources = arraylist;
	}

	public final ArrayList getResources() {
		return resources;
	}

	public final void setDownloads(final ArrayList arraylist) {
		downloads = arraylist;
	}

	public final ArrayList getDownloads() {
		return downloads;
	}

	public final void setSelected(final ArrayList arraylist) {
		selected = arraylist;
	}

	public final void setPending(final ArrayList arraylist) {
		pending = arraylist;
	}

	public final ArrayList getPending() {
		return pending;
	}

	public final HashMap getPathMap() {
		return pathMap;
	}

	public final void setPathMap(final HashMap hashmap) {
		pathMap = hashmap;
	}

	public final void setVisible(final ArrayList local) {
		visible = local;
	}

	public final ArrayList getVisible() {
		return visible;
	}

	/**
	 * Empties every collection, clears all downloads, and drops the instance so the next
	 * getInstance builds a fresh manager.
	 */
	public final void clear() {
		pending.clear();
		// Lists handed out by getPathList are emptied before the map itself. Holders of those
		// lists therefore see them empty, not stale.
		Iterator iterator = pathMap.entrySet().iterator();
		Map.Entry entry;
		for (; iterator.hasNext();) {
			entry = (Map.Entry) iterator.next();
			ArrayList arrayList = (ArrayList) entry.getValue();
			if (arrayList != null) {
				arrayList.clear();
			}
		}

		iterator = resourceById.entrySet().iterator();
		for (; iterator.hasNext();) {
			entry = (Map.Entry) iterator.next();
			entry.getValue();
		}
		pathMap.clear();
		visible.clear();
		bgResources.clear();
		selected.clear();
		resources.clear();
		downloads.clear();
		packs.clear();
		resourceById.clear();
		DownloadManager.getInstance().clearAll();
		instance = null;
	}
}
