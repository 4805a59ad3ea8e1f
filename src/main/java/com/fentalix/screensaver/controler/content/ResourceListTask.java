/*
 * Handles a finished group-screen list download on the main thread. On success it parses the list,
 * adds each resource to ResourceManager under its group and broadcasts whether the page held
 * anything; on failure it broadcasts the error. Every broadcast carries the group id as value and
 * the owner's isauto flag.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Intent;

import java.io.InputStream;
import java.util.ArrayList;

import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.screensaver.controler.parser.ResourceParser;

final class ResourceListTask implements Runnable
{
  ResourceListTask(ResourceListListener listener, DownloadRequest request, int resultCode, InputStream stream)
  {
    this.listener = listener;
    this.request = request;
    this.resultCode = resultCode;
    this.stream = stream;
  }

  @Override
  public final void run()
  {
    // requestGroupScreen stores the group id as the request tag, so the cast holds for requests
    // built there; a null tag just omits the value extra.
    String groupId = (String)this.request.tag;
    if (this.resultCode == DownloadManager.OK)
    {
      ArrayList resourceList = ResourceParser.parseResourceList(this.stream, this.listener.owner.context);
      // An empty parse result still counts as success, but it is reported as
      // screen_resource_nomore and nothing is added to ResourceManager.
      if (resourceList.size() != 0)
      {
        int i=0;
        for(int len = resourceList.size(); i<len; i++)
        {
          // Resources are added before the broadcast so receivers of screen_resource_loaded find
          // them already in the group.
          ResourceManager.getInstance(this.listener.owner.context).postGroupResource(groupId, ((CommonResource)resourceList.get(i)));
        }
          
        Intent intent = new Intent();
        intent.setAction("screen_resource_loaded");
        
        if (groupId != null)
        {
          intent.putExtra("value", groupId);
        }
          
        
        intent.putExtra("isauto", this.listener.owner.isAuto);
        this.listener.owner.context.sendBroadcast(intent);
      }
      else
      {
        Intent intent = new Intent();
        intent.setAction("screen_resource_nomore");
        
        if (groupId != null)
        {
          intent.putExtra("value", groupId);
        }
          
        
        intent.putExtra("isauto", this.listener.owner.isAuto);
        this.listener.owner.context.sendBroadcast(intent);
      }
    }
    else if (this.resultCode == DownloadManager.DOWNLOAD_FAILED)
    {
      // Failure broadcasts share action names with GroupLoadTask but carry the group id under
      // value instead of id, which tells receivers which list failed.
      Intent intent = new Intent();
      intent.setAction("download_err");
        
      if (groupId != null)
      {
        intent.putExtra("value", groupId);
      }
        
      
      intent.putExtra("isauto", this.listener.owner.isAuto);
      this.listener.owner.context.sendBroadcast(intent);
      
    }
    else if (this.resultCode == DownloadManager.SERVER_ERROR)
    {
      Intent intent = new Intent();
      intent.setAction("server_err");
        
      if (groupId != null)
      {
        intent.putExtra("value", groupId);
      }
        
      
      intent.putExtra("isauto", this.listener.owner.isAuto);
      this.listener.owner.context.sendBroadcast(intent);
    }
  }

  private final ResourceListListener listener;
  private final DownloadRequest request;
  private final int resultCode;
  private final InputStream stream;
}
