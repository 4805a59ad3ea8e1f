/*
 * Records a resource as downloaded in ResourceManager's shared resourceById map and localResources
 * list, keeping one instance per id in both.
 */
package com.fentalix.screensaver.controler.content;

final class DownloadedCanUseTask implements Runnable
{
  DownloadedCanUseTask(ResourceManager manager, CommonResource resource)
  {
    this.manager = manager;
    this.resource = resource;
    
  }

  @Override
  public final void run()
  {
    // A resource already known by id is used instead of the passed one: it is marked downloaded
    // and added only if localResources lacks it.
    CommonResource commonResource = (CommonResource)this.manager.resourceById.get(this.resource.getResourceId());
    if (commonResource != null)
    {
      if (!this.manager.localResources.contains(commonResource))
      {
        commonResource.setResourceCanUse("downloaded");
        this.manager.localResources.add(commonResource);
        
      }
    }
    else
    {
      this.manager.resourceById.put(this.resource.getResourceId(), this.resource);
      this.manager.localResources.add(this.resource);
      
    }
  }

  private ResourceManager manager;
  private final CommonResource resource;
}
