/*
 * Holds the screensaver's shared resource state in one lazily created instance. That state is a
 * first-come cache by id, the pack, hot, new, local and background lists, the group list and the
 * per-group lists. The post methods do not change state directly: each wraps its argument in a
 * task sent to a handler on the main looper, so those updates run on the main thread in posting
 * order. Getters hand out the live collections. clear empties them all, resets DownloadManager and
 * drops the instance, so the next getInstance builds a new one.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.os.Handler;

import com.fentalix.controler.tools.download.DownloadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ResourceManager {
	HashMap resourceById;
	ArrayList packs;
	ArrayList hotResources;
	ArrayList newResources;
	private ArrayList groups;
	private HashMap groupResources;
	ArrayList localResources;
	ArrayList serverBgResources;
	ArrayList bgResources;
	private Handler handler;
	/**
	 * volatile lets other threads see a fully built object through the unlocked first check in
	 * getInstance.
	 */
	private static volatile ResourceManager instance;

	private ResourceManager(Context context) {
		resourceById = new HashMap();
		packs = new ArrayList();
		hotResources = new ArrayList();
		newResources = new ArrayList();
		groups = new ArrayList();
		groupResources = new HashMap();
		localResources = new ArrayList();
		serverBgResources = new ArrayList();
		bgResources = new ArrayList();
		handler = new Handler(context.getMainLooper());
	}

	/**
	 * The context is used only when the instance is created; later calls ignore it.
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

	public final ArrayList getServerBgResources() {
		return serverBgResources;
	}

	/**
	 * The first lookup of a group stores an empty list, so the result is never null.
	 */
	public final ArrayList getGroupResources(String groupId) {
		// A key mapped to null is treated as missing and also gets a new list.
		if (groupResources.get(groupId) == null) {
			groupResources.put(groupId, new ArrayList());
		}
		return (ArrayList) groupResources.get(groupId);
	}

	public final void postServerBgResource(BgResource bgResource) {
		handler.post(new BgResourceUpsertTask(this, bgResource));
	}

	public final void postAssetResource(CommonResource resource) {
		handler.post(new AssetResourceTask(this, resource));
	}

	public final void postNewResource(CommonResource resource) {
		handler.post(new NewListSyncTask(this, resource));
	}

	public final void postGroupResource(String groupId, CommonResource resource) {

		handler.post(new GroupScreenSyncTask(this, resource, groupId));
	}

	public final void postLocalResource(CommonResource resource) {

			handler.post(new DownloadedCanUseTask(this, resource));

	}

	public final void postHotResource(CommonResource resource) {
			handler.post(new HotListSyncTask(this, resource));

	}

	public final void postBgResourceDeleted(BgResource bgResource) {
		handler.post(new BgResourceUndownloadTask(this, bgResource));
	}

	/**
	 * Runs on the calling thread, unlike the post methods. A null resource changes nothing.
	 */
	public final void removeDownloaded(CommonResource resource, Context context) {
		if (resource != null) {
			for (int i = 0; i < localResources.size(); i++) {
				// Each match by id is reset to "undownloaded", gets the small picture path of the
				// given resource, and is removed from localResources.
				if (((CommonResource) localResources.get(i)).getResourceId().equals(
						resource.getResourceId())) {
					((CommonResource) localResources.get(i))
							.setResourceCanUse("undownloaded");
					((CommonResource) localResources.get(i))
							.setSmallPicture(PathUtils.getPicturePath(resource,
									context));
					localResources.remove(i);
					// Stepping back rechecks the element that shifted into slot i. For ids [A, A,
					// B], removing index 0 gives [A, B]; i goes to -1 and then 0, so the second A
					// is also removed.
					i--;
				}
			}

		}

	}

	/**
	 * The list changes at once, while the upsert task for the same object runs later on the main
	 * thread.
	 */
	public final void addBgResource(BgResource bgResource) {
		bgResources.add(bgResource);
		postServerBgResource(bgResource);
	}

	/**
	 * The first resource cached for an id stays, and a later call with that id is ignored unless
	 * the stored value is null.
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

	/**
	 * Setters swap the stored reference, so a list obtained earlier from the matching getter does
	 * not see items added to the new one.
	 */
	final void setPacks(final ArrayList arraylist) {
		packs = arraylist;
	}

	public final ArrayList getPacks() {
		return packs;
	}

	public final void setHotResources(final ArrayList arraylist) {
		hotResources = arraylist;
	}

	public final ArrayList getHotResources() {
		return hotResources;
	}

	public final void setNewResources(final ArrayList arraylist) {
		newResources = arraylist;
	}

	public final ArrayList getNewResources() {
		return newResources;
	}

	public final void setServerBgResources(final ArrayList arraylist) {
		serverBgResources = arraylist;
	}

	public final void setGroups(final ArrayList arraylist) {
		groups = arraylist;
	}

	public final ArrayList getGroups() {
		return groups;
	}

	public final HashMap getGroupResourcesMap() {
		return groupResources;
	}

	public final void setGroupResourcesMap(final HashMap hashmap) {
		groupResources = hashmap;
	}

	public final void setLocalResources(final ArrayList local) {
		localResources = local;
	}

	public final ArrayList getLocalResources() {
		return localResources;
	}

	public final void clear() {
		groups.clear();
		// Lists handed out by getGroupResources are emptied before the map itself. Holders of those
		// lists therefore see them empty, not stale.
		Iterator iterator = groupResources.entrySet().iterator();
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
		groupResources.clear();
		localResources.clear();
		bgResources.clear();
		serverBgResources.clear();
		hotResources.clear();
		newResources.clear();
		packs.clear();
		resourceById.clear();
		// The reset also reaches DownloadManager's shared state.
		DownloadManager.getInstance().clearAll();
		// Callers still holding this object keep an emptied manager. The next getInstance creates
		// a new one with a fresh handler.
		instance = null;
	}
}
