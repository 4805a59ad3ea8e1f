/*
 * Removes a background from the manager's bgResources and resets the matching server entry's
 * status, so it is listed again but shown as not downloaded.
 */
package com.fentalix.screensaver.controler.content;

final class BgResourceUndownloadTask implements Runnable {
    private final BgResource resource;
    private ResourceManager manager;

    BgResourceUndownloadTask(ResourceManager resourceManager, BgResource bgResource) {
        this.manager = resourceManager;
        this.resource = bgResource;
    }

    @Override
    public final void run() {
        // The removal matches by BgResource equality. The server list is then searched by name.
        this.manager.bgResources.remove(this.resource);
        int size = this.manager.serverBgResources.size();
        // Marks the first same-named entry in serverBgResources as undownloaded, and keeps it in the
        // list.
        for (int i = 0; i < size; i++) {
            if (this.resource.getName().equals(((BgResource) this.manager.serverBgResources.get(i)).getName())) {
                ((BgResource) this.manager.serverBgResources.get(i)).setDownloadStatus("undownloaded");
                // Without a match, serverBgResources is left unchanged.
                return;
            }
        }
    }
}
