/*
 * Prepares a downloaded resource for preview off the main thread. It finds a .zip beside the
 * resource file and installs it under the base directory, in a folder named by the resource id. It
 * fetches the background's big picture when that file cannot be decoded locally. It then validates
 * the resource, broadcasts success or error through the controller, and finally deletes sc.zip
 * from the resource folder.
 */
package com.fentalix.screensaver.controler.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fentalix.controler.tools.common.image.BitmapLoader;
import com.fentalix.da.wrapper.activity.ResourceValidator;
import com.fentalix.screensaver.controler.parser.ImageCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

final class ResourcePreviewThread extends Thread {
	private LocalResourceManager controller;
	private final CommonResource resource;
	private final BgResource bgResource;

	ResourcePreviewThread(LocalResourceManager controller,
			final CommonResource resource, final BgResource bgResource) {
		this.controller = controller;
		this.resource = resource;
		this.bgResource = bgResource;
	}

	/**
	 * fileName is the last segment of the resource path, and resourceDir is what remains. For
	 * example, "/a/b/c.zip" gives "c.zip" and "/a/b/".
	 */
	@Override
	public final void run() {
		// 资源文件所在的目录
		String fileName = PathUtils.getResourcePath(resource, controller.context)
				.substring(
						PathUtils.getResourcePath(resource, controller.context)
								.lastIndexOf("/") + 1,
						PathUtils.getResourcePath(resource, controller.context)
								.length());
		String resourceDir = PathUtils.getResourcePath(resource, controller.context)
				.replace(fileName, "");
		// File.list returns null when the folder is missing, which leaves zipPath null and skips
		// installing.
		String[] names = new File(resourceDir).list();

		// 先查找出.zip文件的完整地址
		String zipPath = null;
		if (names == null || names.length == 0) {
			zipPath = null;
		} else {
			int i = names.length;
			int j = 0;
			// With several .zip files the last one listed wins, and File.list gives no fixed
			// order.
			while (j < i) {
				String s = names[j];
				if (s.endsWith(".zip"))
					zipPath = resourceDir + s;
				j++;
			}
		}

		if (zipPath != null) {
			ZipInstaller.install(controller.context, zipPath,
					PathUtils.getBaseDir(controller.context),
					PathUtils.getBaseDir(controller.context) + "/"
							+ resource.getResourceId(), bgResource);
		}

		
		// Runs only when a background was passed and its big picture file does not decode, for
		// instance when it has not been saved yet.
		if (bgResource!=null&&(BitmapLoader.decodeFile(bgResource.getBigPicturePath(), -1, -1))==null) {
			try {
				InputStream in = new URL(
						this.bgResource.getBigPicture()).openStream();
				// decodeStream yields null for data it cannot decode. compress then throws, and
				// the catch below shows the failure toast.
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				File file = new File(bgResource.getBigPicturePath());
			file.getParentFile().mkdirs();
			file.createNewFile();
			FileOutputStream localFileOutputStream = new FileOutputStream(
					file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
					localFileOutputStream);
			localFileOutputStream.close();
			bgResource.setDownloadStatus("downloaded");
			// addBgResource also posts an upsert task, so the background both joins the list at
			// once and is synced on the main thread.
			ResourceManager.getInstance(controller.context).addBgResource(
					bgResource);
			controller.replaceBg(bgResource, true);
			} catch (Exception e) {
				// A toast needs a looper, so it is shown on the main thread
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(controller.context, "背景下载失败", Toast.LENGTH_LONG).show();
					}
				});
				e.printStackTrace();
			}
			
		}

		if (ResourceValidator.validate(this.resource, PathUtils
				.getBaseDir(controller.context))) {
			// The registered path is the resource path's folder plus sc.zip, so "/x/y/res" gives
			// "/x/y/sc.zip".
			ImageCache
					.getInstance().registerLoader(
							this.resource.getResourcePath()
									.substring(
											0,
											this.resource
													.getResourcePath()
													.lastIndexOf("/"))
									+ "/" + "sc.zip");
			controller.sendBroadcast("screen_resource_broswer_finish",
					this.resource.getResourceId(), resource.getResourceType(), controller.isAuto);
		} else {
			controller.sendBroadcast("screen_resource_broswer_err",
					this.resource.getResourceId(), resource.getResourceType(), controller.isAuto);
		}
		// Deleted whether or not validation passed. resourceDir already ends in a slash, and File
		// accepts the doubled separator.
		File file = new File(resourceDir + "/" + "sc.zip");
		if(file.exists()){
			file.delete();
		}

	}
}
