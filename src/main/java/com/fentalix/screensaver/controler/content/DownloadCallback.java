/*
 * Listens to a download and keeps the CommonResource carried in request.data up to date. It moves
 * the resource's status through downloading, then downloaded or undownloaded, and reports each
 * step through the loader's sendBroadcast. On success it rewrites the resource's description.xml
 * from the resource's fields, then hands the resource to ResourceManager. The same object is
 * changed in place, so anyone holding it sees the new status and progress.
 */
package com.fentalix.screensaver.controler.content;

import android.util.Xml;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlSerializer;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadRequest;

final class DownloadCallback implements DownloadListener {
    private ScreenContentLoader loader;

    DownloadCallback(ScreenContentLoader screenContentLoader) {
        this.loader = screenContentLoader;
    }

    @Override
    public final void onDownloadStart(DownloadRequest request) {
        // request.data must be a CommonResource, or this cast throws.
        CommonResource commonResource = (CommonResource) request.data;
        commonResource.setResourceCanUse("downloading");
        this.loader.sendBroadcast("screen_resource_load_start", commonResource.getResourceId(), null, this.loader.isAuto);
    }

    @Override
    public final void onDownloadOver(int code, DownloadRequest request, InputStream inputStream) {
        CommonResource commonResource = (CommonResource) request.data;
        // Return codes other than OK, DOWNLOAD_FAILED and SERVER_ERROR leave the resource and the
        // broadcasts untouched.
        if (code == DownloadManager.OK) {
            commonResource.setProgress(100);
            commonResource.setResourceCanUse("downloaded");
            String descriptionPath = PathUtils.getDescriptionPath(commonResource, this.loader.context);
            File file = new File(descriptionPath);
            // The old description file is removed before a fresh one is created and written.
            if (file.exists()) {
                file.delete();
            }
            // Writes the resource's description file
            try {
                file.createNewFile();
                FileWriter fileWriter = new FileWriter(file);
                XmlSerializer newSerializer = Xml.newSerializer();
                newSerializer.setOutput(fileWriter);
                // The document is declared as UTF-8 and standalone.
                newSerializer.startDocument("utf-8", Boolean.valueOf(true));
                newSerializer.startTag(null, "sub");
                newSerializer.startTag(null, "prjocet");
                // The title fills both the name and icon_title attributes.
                newSerializer.attribute(null, "name", commonResource.getResourceTitle());
                newSerializer.attribute(null, "icon_title", commonResource.getResourceTitle());
                newSerializer.endTag(null, "prjocet");
                newSerializer.startTag(null, "author");
                newSerializer.attribute(null, "authorname", commonResource.getResourceAuthor());
                newSerializer.endTag(null, "author");
                newSerializer.startTag(null, "secretword");
                // Without a resource name, secretword is written as an empty element with no key
                // attribute.
                if (commonResource.getResourceName() != null) {
                    newSerializer.attribute(null, "key", commonResource.getResourceName());
                }
                newSerializer.endTag(null, "secretword");
                newSerializer.startTag(null, "integral");
                // Int fields are written as decimal text, so a pay point of 5 becomes "5"; the
                // download point and change style below work the same way.
                newSerializer.attribute(null, "paypoint", String.valueOf(commonResource.getPayPoint()));
                newSerializer.endTag(null, "integral");
                newSerializer.startTag(null, "version");
                newSerializer.attribute(null, "workversion", commonResource.getVersion());
                newSerializer.endTag(null, "version");
                newSerializer.startTag(null, "capacity");
                newSerializer.attribute(null, "worksize", commonResource.getResourceSize());
                newSerializer.endTag(null, "capacity");
                newSerializer.startTag(null, "lasttime");
                newSerializer.attribute(null, "modification", commonResource.getLastOperationTime());
                newSerializer.endTag(null, "lasttime");
                newSerializer.startTag(null, "download");
                newSerializer.attribute(null, "time", String.valueOf(commonResource.getDownloadPoint()));
                newSerializer.endTag(null, "download");
                newSerializer.startTag(null, "websitetype");
                newSerializer.attribute(null, "resourcetype", commonResource.getResourceType());
                newSerializer.endTag(null, "websitetype");
                newSerializer.startTag(null, "bgstyle");
                newSerializer.attribute(null, "stylechange", String.valueOf(commonResource.getBgChangeStyle()));
                newSerializer.endTag(null, "bgstyle");
                newSerializer.endTag(null, "sub");
                newSerializer.endDocument();
                fileWriter.close();
            } catch (IOException e) {
                // A write failure is only logged. The zip-loaded broadcast and postLocalResource
                // still run.
                e.printStackTrace();
            }
            // This broadcast carries the resource type as its third argument. Progress broadcasts
            // carry the percentage in that slot instead.
            this.loader.sendBroadcast("screen_resource_zip_loaded", commonResource.getResourceId(), commonResource.getResourceType(), this.loader.isAuto);
            // The same instance, now marked downloaded with progress 100, is posted as a local
            // resource.
            ResourceManager.getInstance(this.loader.context).postLocalResource(commonResource);
        } else if (code == DownloadManager.DOWNLOAD_FAILED) {
            // Both failure codes are handled the same way. The status returns to undownloaded, and
            // progress keeps its last value.
            commonResource.setResourceCanUse("undownloaded");
            this.loader.sendBroadcast("screen_err_bitmap_loaded", commonResource.getResourceId(), commonResource.getResourceType(), this.loader.isAuto);
        } else if (code == DownloadManager.SERVER_ERROR) {
            commonResource.setResourceCanUse("undownloaded");
            this.loader.sendBroadcast("screen_err_bitmap_loaded", commonResource.getResourceId(), commonResource.getResourceType(), this.loader.isAuto);
        }
    }

    @Override
    public final void onDownloadRefresh(DownloadRequest request, int progress) {
        CommonResource commonResource = (CommonResource) request.data;
        // Progress is stored on the resource first, then broadcast as text, so 42 is sent as "42".
        commonResource.setProgress(progress);
        this.loader.sendBroadcast("screen_resource_load_progress", commonResource.getResourceId(), String.valueOf(progress), this.loader.isAuto);
    }
}
