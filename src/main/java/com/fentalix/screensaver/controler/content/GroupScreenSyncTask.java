/*
 * Adds an incoming resource to a named group's list in the manager, reusing the instance already
 * stored under its id. When that stored copy reports "downloaded", its metadata is first
 * overwritten with the incoming values.
 */
package com.fentalix.screensaver.controler.content;

final class GroupScreenSyncTask implements Runnable
{
  GroupScreenSyncTask(ResourceManager manager, CommonResource resource, String groupName)
  {
    this.manager = manager;
    this.resource = resource;
    this.groupName = groupName;
  }

  @Override
  public final void run()
  {
    CommonResource commonResource = (CommonResource)this.manager.resourceById.get(this.resource.getResourceId());
    if (commonResource != null)
    {
      // Only a stored copy whose status equals "downloaded" gets its metadata refreshed; putting
      // the constant first means a null status goes to the else branch instead of throwing.
      if ("downloaded".equals(commonResource.isResourceCanUse()))
      {
        commonResource.setResourceType(this.resource.getResourceType());
        commonResource.setVersion(this.resource.getVersion());
        commonResource.setDownloadPoint(this.resource.getDownloadPoint());
        commonResource.setZipUrl(this.resource.getZipUrl());
        commonResource.setLike(this.resource.getLike());
        commonResource.setResourceName(this.resource.getResourceName());
        commonResource.setIntroduction(this.resource.getIntroduction());
        commonResource.setIsAD(this.resource.getIsAD());
        

        this.manager.getGroupResources(this.groupName).add(commonResource);
        
      }
      else
      {
        this.manager.getGroupResources(this.groupName).add(commonResource);
        
      }
    }
    else
    {
      // An unknown id is registered in the shared map before grouping, so later tasks with that id
      // find and reuse this same object.
      this.manager.resourceById.put(this.resource.getResourceId(), this.resource);
      this.manager.getGroupResources(this.groupName).add(this.resource);
  
    }
  }

  private ResourceManager manager;
  private final CommonResource resource;
  private final String groupName;
}
