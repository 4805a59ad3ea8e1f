package com.fentalix.screensaver.controler.content;

/**
 * Same merge as NewListSyncTask, except the merged instance goes to hotResources instead of
 * newResources. Like and name are copied in the other order, which has no effect.
 */
final class HotListSyncTask implements Runnable {
    private final CommonResource resource;
    private ResourceManager manager;

    HotListSyncTask(ResourceManager resourceManager, CommonResource commonResource) {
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
                commonResource.setLike(this.resource.getLike());
                commonResource.setResourceName(this.resource.getResourceName());
                commonResource.setIntroduction(this.resource.getIntroduction());
                commonResource.setIsAD(this.resource.getIsAD());
                this.manager.hotResources.add(commonResource);
            } else {
                this.manager.hotResources.add(commonResource);
            }
        } else {
            // For an unseen id, the fetched object is both registered and listed.
            this.manager.resourceById.put(this.resource.getResourceId(), this.resource);
            this.manager.hotResources.add(this.resource);
        }
    }
}
