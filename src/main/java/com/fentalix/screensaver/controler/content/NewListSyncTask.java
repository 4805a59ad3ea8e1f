package com.fentalix.screensaver.controler.content;

/**
 * Merges a fetched resource into the manager's id map and appends the mapped instance to
 * newResources. The map and the list end up holding the same object, so later state changes show in
 * both.
 */
final class NewListSyncTask implements Runnable {
    private final CommonResource resource;
    private ResourceManager manager;

    NewListSyncTask(ResourceManager resourceManager, CommonResource commonResource) {
        this.manager = resourceManager;
        this.resource = commonResource;
    }

    @Override
    public final void run() {
        CommonResource commonResource = (CommonResource) this.manager.resourceById.get(this.resource.getResourceId());
        if (commonResource != null) {
            // A downloaded entry keeps its local state but takes the fresh server data
            if ("downloaded".equals(commonResource.isResourceCanUse())) {
                commonResource.setResourceType(this.resource.getResourceType());
                commonResource.setVersion(this.resource.getVersion());
                commonResource.setDownloadPoint(this.resource.getDownloadPoint());
                commonResource.setZipUrl(this.resource.getZipUrl());
                commonResource.setResourceName(this.resource.getResourceName());
                commonResource.setLike(this.resource.getLike());
                commonResource.setIntroduction(this.resource.getIntroduction());
                commonResource.setIsAD(this.resource.getIsAD());
                this.manager.newResources.add(commonResource);
            } else {
                this.manager.newResources.add(commonResource);
            }
        } else {
            // For an unseen id, the fetched object itself becomes the shared instance.
            this.manager.resourceById.put(this.resource.getResourceId(), this.resource);
            this.manager.newResources.add(this.resource);
        }
    }
}
