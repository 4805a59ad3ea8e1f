/*
 * Turns the outcome of a small preview download into a broadcast: success, download failure and
 * server error each send their own action with the resource id, resource type and the owner's
 * isauto flag. Unlike the list listeners, it broadcasts directly from onDownloadOver instead of
 * posting to the owner's handler.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Intent;

import java.io.InputStream;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadRequest;

final class SmallPreviewListener implements DownloadListener {
    private ScreenContentLoader owner;
    
    SmallPreviewListener(ScreenContentLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onDownloadStart(DownloadRequest request) {
    }

    @Override
    public final void onDownloadOver(int resultCode, DownloadRequest request, InputStream is) {
        // The tag is the CommonResource that ScreenContentLoader.loadSmallPreview put there.
        CommonResource resource = (CommonResource)request.tag;
        if(resultCode == DownloadManager.OK)
        {
            // The stream is not read here; the request was queued with the resource's small
            // preview path as savePath, the file loadSmallPreview checks on its next call.
            Intent intent = new Intent();
            intent.setAction("screen_s_preview_loaded");
            
            // A null id or type just leaves that extra out, so receivers then see no id or value.
            if(resource.getResourceId() != null)
                intent.putExtra("id", resource.getResourceId());
            
            if(resource.getResourceType() != null)
                intent.putExtra("value", resource.getResourceType());
            
            intent.putExtra("isauto", owner.isAuto);
            owner.context.sendBroadcast(intent);
        } else if(resultCode == DownloadManager.DOWNLOAD_FAILED){
            Intent intent = new Intent();
            intent.setAction("download_err");
            
            if(resource.getResourceId() != null)
                intent.putExtra("id", resource.getResourceId());
            
            if(resource.getResourceType() != null)
                intent.putExtra("value", resource.getResourceType());
            
            intent.putExtra("isauto", owner.isAuto);
            owner.context.sendBroadcast(intent);
        } else if(resultCode == DownloadManager.SERVER_ERROR){
            // Result codes other than these three send nothing, so a receiver waiting for this
            // preview gets no answer.
            Intent intent = new Intent();
            intent.setAction("server_err");
            
            if(resource.getResourceId() != null)
                intent.putExtra("id", resource.getResourceId());
            
            if(resource.getResourceType() != null)
                intent.putExtra("value", resource.getResourceType());
            
            intent.putExtra("isauto", owner.isAuto);
            owner.context.sendBroadcast(intent);
        }
    }

    @Override
    public final void onDownloadRefresh(DownloadRequest request, int progress) {
    }
}
