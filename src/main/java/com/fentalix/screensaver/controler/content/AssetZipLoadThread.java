/*
 * Unpacks each zip bundled in the app's top-level assets into its resource directory, then parses
 * that directory's description.xml into a CommonResource. The resource is marked as a downloaded
 * asset, given a preview picture and posted to ResourceManager. Unpacking is skipped when
 * description.xml already exists, so later runs only parse. An IOException stops the remaining
 * assets and sends an error broadcast. After the loop, or after that error, scanLocalResources
 * runs, so local scanning follows asset loading.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import com.fentalix.screensaver.controler.parser.ResourceParser;

final class AssetZipLoadThread extends Thread {
    private final Context context;
    private LocalResourceManager manager;

    AssetZipLoadThread(LocalResourceManager localResourceManager, Context context) {
        this.manager = localResourceManager;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            // list("") gives only the asset root's entry names, so zips in asset subfolders are
            // not seen.
            String[] assetNames = this.context.getResources().getAssets().list("");
            if (assetNames != null) {
                int length = assetNames.length;
                for (int i = 0; i < length; i++) {
                    if (assetNames[i].endsWith("zip")) {
                        File file = new File(assetNames[i]);
                        CommonResource commonResource = new CommonResource();
                        // The id is the file name without ".zip", so "abc.zip" gives "abc".
                        String resourceId = file.getName().replace(".zip", "");
                        commonResource.setResourceId(resourceId);
                        // Cutting "<id>.zip" off the resource's zip path leaves its directory. If
                        // the path is D + "abc.zip", resourceDir is D.
                        String resourceDir = PathUtils.getResourceZipPath(commonResource, this.manager.context).replace(resourceId + ".zip", "");
                        String descriptionPath = resourceDir + "description.xml";
                        // Unpack the bundled zip only once
                        if (!new File(descriptionPath).exists()) {
                            ZipExtractor.unzip(this.manager.context, resourceDir, "assets/" + file.getName());
                        }
                        String previewPath = null;
                        String[] fileNames = new File(resourceDir).list();
                        if (fileNames != null) {
                            int fileCount = fileNames.length;
                            for (int j = 0; j < fileCount; j++) {
                                String fileName = fileNames[j];
                                // The first name containing ".jpg" in list order becomes the
                                // preview. With none, previewPath stays null and both preview
                                // paths are set to null.
                                if (fileName.indexOf(".jpg") != -1) {
                                    previewPath = resourceDir + fileName;
                                    break;
                                }
                            }
                        }
                        // If description.xml is still missing after unzipping, this open throws,
                        // and the catch ends the whole asset loop.
                        CommonResource parseResource = ResourceParser.parseResource(new FileInputStream(new File(resourceDir + "description.xml")), resourceId);
                        parseResource.setResourceSmallPath(previewPath);
                        parseResource.setResourceBigPrePath(previewPath);
                        parseResource.setIsAssets(true);
                        parseResource.setResourceCanUse("downloaded");
                        parseResource.setResourcePath(resourceDir + "live.zip");
                        ResourceManager.getInstance(this.manager.context).postAssetResource(parseResource);
                    }
                }
            }
        } catch (IOException e) {
            this.manager.sendBroadcast("local_screen_err_resource_loaded", "本地文件加载失败", null, this.manager.isAuto);
            e.printStackTrace();
        }
        // Runs after a finished loop or after an IOException.
        this.manager.scanLocalResources();
    }
}
