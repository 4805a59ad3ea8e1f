/*
 * Rebuilds the downloaded-background list from disk. Each .jpg in the small-background directory
 * becomes a BgResource named after the file. It is registered with ResourceManager only when a
 * file of the same name exists in the big-background directory. A broadcast announces the end of
 * the scan, and any exception is only logged, which skips that broadcast.
 */
package com.fentalix.screensaver.controler.content;

import java.io.File;

final class LocalBgScanThread extends Thread {
    private LocalResourceManager manager;

    LocalBgScanThread(LocalResourceManager localResourceManager) {
        this.manager = localResourceManager;
    }

    @Override
    public final void run() {
        try {
            // list() returns null when the directory is missing. Nothing is registered then, but
            // the broadcast is still sent.
            String[] names = new File(PathUtils.getSmallBgDir(this.manager.context)).list();
            if (names != null) {
                for (String name : names) {
                    if (name.endsWith("jpg")) {
                        BgResource bgResource = new BgResource();
                        // "sky.jpg" becomes the name "sky", which the big and small path lookups
                        // then use.
                        bgResource.setName(name.replace(".jpg", ""));
                        bgResource.setBigPicturePath(PathUtils.getBigBgPath(bgResource, this.manager.context));
                        bgResource.setSmallPicturePath(PathUtils.getSmallBgPath(bgResource, this.manager.context));
                        // Only backgrounds whose big picture is present count as downloaded
                        if (new File(PathUtils.getBigBgDir(this.manager.context) + "/" + name).exists()) {
                            bgResource.setDownloadStatus("downloaded");
                            ResourceManager.getInstance(this.manager.context).addBgResource(bgResource);
                        }
                    }
                }
            }
            this.manager.sendBroadcast("screensaver_local_bg_loaded", null, "-7", this.manager.isAuto);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
