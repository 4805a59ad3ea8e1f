/*
 * Applies a screen resource on a background thread. It finds a zip in the resource's directory and
 * installs it into the screen directory. If the chosen background is not on disk, it downloads and
 * saves the background. It then asks ScreenSetter to apply the screen. Start, finish and error
 * broadcasts frame the work, and sc.zip and screen.zip are deleted from the resource directory at
 * the end.
 */
package com.fentalix.screensaver.controler.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import com.fentalix.controler.tools.resource.ImageRegion;
import com.fentalix.da.wrapper.activity.ScreenSetter;
import com.fentalix.screensaver.controler.parser.ImageCache;

final class ScreenSetThread extends Thread {
    private final CommonResource resource;
    private final BgResource bgResource;
    private LocalResourceManager manager;

    ScreenSetThread(LocalResourceManager localResourceManager, CommonResource commonResource, BgResource bgResource) {
        this.manager = localResourceManager;
        this.resource = commonResource;
        this.bgResource = bgResource;
    }

    @Override
    public final void run() {
        // The file name is everything after the last "/" of the zip path, so ".../abc/abc.zip"
        // gives "abc.zip".
        String fileName = PathUtils.getResourceZipPath(this.resource, this.manager.context).substring(PathUtils.getResourceZipPath(this.resource, this.manager.context).lastIndexOf("/") + 1, PathUtils.getResourceZipPath(this.resource, this.manager.context).length());
        // Removing that name leaves the directory with its trailing slash, ".../abc/".
        String resourceDir = PathUtils.getResourceZipPath(this.resource, this.manager.context).replace(fileName, "");
        String[] names = new File(resourceDir).list();
        // The last zip in the resource directory wins
        String zipPath = null;
        if (names != null) {
            int length = names.length;
            int i = 0;
            while (i < length) {
                String name = names[i];
                // A non-zip name keeps the previous choice. For [a.zip, b.txt, c.zip] the result
                // is c.zip. File.list does not guarantee any order, though.
                if (!name.endsWith(".zip")) {
                    name = zipPath;
                } else {
                    name = resourceDir + name;
                }
                i++;
                zipPath = name;
            }
        }
        this.manager.sendBroadcast("screen_set_start", this.resource.getResourceId(), this.resource.getResourceType(), this.manager.isAuto);
        // With no zip found, installing is skipped, but the background and setScreen steps still
        // run.
        if (zipPath != null) {
            ZipInstaller.install(this.manager.context, zipPath, PathUtils.getScreenDir(this.manager.context), PathUtils.getScreenDir(this.manager.context) + "/" + this.resource.getResourceId(), this.bgResource);
        }
        // Fetch the background when it is not on disk yet
        if (this.bgResource != null && ImageRegion.decodeFile(this.bgResource.getBigPicturePath(), -1, -1) == null) {
            try {
                InputStream in = new URL(this.bgResource.getBigPicture()).openStream();
                // decodeStream returns null for data that is not an image. compress then throws,
                // which lands in the catch and shows the failure toast.
                Bitmap decodeStream = BitmapFactory.decodeStream(in);
                in.close();
                File file = new File(this.bgResource.getBigPicturePath());
                // Parent directories are created so the first saved background does not fail on a
                // missing folder.
                file.getParentFile().mkdirs();
                file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                decodeStream.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
                // Only after the JPEG is fully written is the background marked downloaded,
                // registered and applied.
                this.bgResource.setDownloadStatus("downloaded");
                ResourceManager.getInstance(this.manager.context).addBgResource(this.bgResource);
                this.manager.replaceBg(this.bgResource, false);
            } catch (Exception e) {
                // Toasts need a looper, which this thread lacks
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ScreenSetThread.this.manager.context, "背景下载失败", Toast.LENGTH_LONG).show();
                    }
                });
                e.printStackTrace();
            }
        }
        // The result of setScreen chooses between the finish and error broadcasts.
        if (ScreenSetter.setScreen(this.resource, PathUtils.getScreenDir(this.manager.context))) {
            // The loader is registered on sc.zip beside the resource file, so ".../abc/live.zip"
            // gives ".../abc/sc.zip".
            ImageCache.getInstance().registerLoader(this.resource.getResourcePath().substring(0, this.resource.getResourcePath().lastIndexOf("/")) + "/sc.zip");
            this.manager.sendBroadcast("screen_set_finish", this.resource.getResourceId(), this.resource.getResourceType(), this.manager.isAuto);
        } else {
            this.manager.sendBroadcast("screen_set_err", this.resource.getResourceId(), this.resource.getResourceType(), this.manager.isAuto);
        }
        // Both zips are deleted whether setting the screen succeeded or failed.
        File file = new File(resourceDir + "/sc.zip");
        if (file.exists()) {
            file.delete();
        }
        file = new File(resourceDir + "/screen.zip");
        if (file.exists()) {
            file.delete();
        }
    }
}
