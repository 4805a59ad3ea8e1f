/*
 * Merges one incoming resource into the manager's shared id map and packs list, reusing any
 * instance already stored under the same id so each id keeps one object.
 */
package com.fentalix.screensaver.controler.content;

final class AssetResourceTask implements Runnable
{
  AssetResourceTask(ResourceManager manager, CommonResource resource)
  {
    this.manager = manager;
    this.resource = resource;
    
  }

  @Override
  public final void run()
  {
    CommonResource commonResource = (CommonResource)this.manager.resourceById.get(this.resource.getResourceId());
    if (commonResource != null)
    {
      // Checking membership first keeps the same resource from being listed twice in packs when it
      // is queued again.
      if (!this.manager.packs.contains(commonResource))
      {
        this.manager.packs.add(commonResource);
        
      }
    }
    else
    {
      this.manager.resourceById.put(this.resource.getResourceId(), this.resource);
      this.manager.packs.add(this.resource);
      this.manager.postLocalResource(this.resource);
    }
  }

  private ResourceManager manager;
  private final CommonResource resource;
}
