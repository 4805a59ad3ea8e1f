/*
 * Runs as a Runnable that reads and changes ResourceManager's serverBgResources field directly. No
 * other manager state is touched.
 */
package com.fentalix.screensaver.controler.content;

/**
 * Inserts a background into serverBgResources, or updates it there, matching by name. A resource
 * with a null name is ignored.
 */
final class BgResourceUpsertTask implements Runnable {
    private final BgResource resource;
    private ResourceManager manager;

    BgResourceUpsertTask(ResourceManager resourceManager, BgResource bgResource) {
        this.manager = resourceManager;
        this.resource = bgResource;
    }

    @Override
    public final void run() {
        if (this.resource.getName() != null) {
            int size = this.manager.serverBgResources.size();
            int i;
            for (i = 0; i < size; i++) {
                // Only the first entry with the same name is updated. Only the big picture, small
                // picture and download status are copied; every other field of the stored entry
                // keeps its old value.
                if (this.resource.getName().equals(((BgResource) this.manager.serverBgResources.get(i)).getName())) {
                    ((BgResource) this.manager.serverBgResources.get(i)).setBigPicture(this.resource.getBigPicture());
                    ((BgResource) this.manager.serverBgResources.get(i)).setSmallPicture(this.resource.getSmallPicture());
                    ((BgResource) this.manager.serverBgResources.get(i)).setDownloadStatus(this.resource.getDownloadStatus());
                    // Returning here skips the append, so a name already present never gets a
                    // second entry.
                    return;
                }
            }
            // The passed instance itself is stored. For example, "sea" missing from the list is
            // appended, while an existing "sky" only has its three fields overwritten.
            this.manager.serverBgResources.add(this.resource);
        }
    }
}
