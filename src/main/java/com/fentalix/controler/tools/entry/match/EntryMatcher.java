package com.fentalix.controler.tools.entry.match;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.controler.tools.storage.StorageFolder;
import com.fentalix.controler.tools.entry.DownloadCallback;
import com.fentalix.controler.tools.entry.UriSource;
import com.fentalix.controler.tools.resource.FileCache;
import com.fentalix.controler.tools.resource.NetworkUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class EntryMatcher {

	private static final int COMPRESSION_QUALITY = 100;

	protected Context mContext;

	private static StorageFolder mFolderSelector = new StorageFolder();

	public static String getImageSavePath(Context context, String imageUrlMd5) {

		return mFolderSelector.getRootPath(context) + "/.entrydata/images/" + imageUrlMd5;
	}

	public static void refresh(Context context, Entry entry) {
		if (entry.imageUrl != null) {
			Uri url = Uri.parse(entry.imageUrl);
			if ("http".equals(url.getScheme())) {
				if (NetworkUtil.isConnected(context)) {

					String imageUrlMd5 = FileCache.md5(url.toString());
					String imagePath = EntryMatcher.getImageSavePath(context, imageUrlMd5);

					DownloadRequest request = new DownloadRequest();
					request.tag = "refresh_" + entry.imageUrl;
					request.savePath = imagePath;
					request.overwrite = true;
					request.url = entry.imageUrl;

					DownloadManager.getInstance().download(request, new DownloadListener() {



						public void onDownloadPause(DownloadRequest request) {

						}

						@Override
						public void onDownloadOver(int code, DownloadRequest request, InputStream fis) {

						}

						@Override
						public void onDownloadStart(DownloadRequest request) {

						}

						@Override
						public void onDownloadRefresh(DownloadRequest request, int count) {

						}
					});

				}
			}

		}

	}

	public EntryMatcher(Context context) {
		this.mContext = context;
	}

	public abstract void goTo(Context context, Entry entry);

	public abstract void match(Entry entry, boolean offline);

	protected String saveBitmap(Entry entry, Bitmap image, String imageUrl) {
		String imagePath = null;
		try {
			if (image != null) {
				imagePath = getImageSavePath(mContext, FileCache.md5(imageUrl));
				File file = new File(imagePath);
				if (!file.exists()) {

					file.getParentFile().mkdirs();
					image.compress(Bitmap.CompressFormat.PNG, COMPRESSION_QUALITY, new FileOutputStream(file));
					image.recycle();
				}
				entry.setImage(DownloadCallback.toUri(imagePath));

			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return imagePath;
	}

	protected String saveBitmap(Entry entry, boolean offline) {
		String imagePath;
		Uri imageUri = entry.getImage();
		if ("http".equals(imageUri.getScheme())) {
			entry.imageUrl = imageUri.toString();
			UriSource source = new UriSource(imageUri);

			imagePath = getImageSavePath(mContext, FileCache.md5(imageUri.toString()));

			File file = new File(imagePath);
			if (!file.exists() && !offline) {
				if (NetworkUtil.isConnected(mContext)) {
					try {
						Bitmap bm = BitmapFactory.decodeStream(source.openStream(mContext));

						file.getParentFile().mkdirs();
						bm.compress(Bitmap.CompressFormat.PNG, COMPRESSION_QUALITY, new FileOutputStream(file));
						bm.recycle();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					entry.setStatus(Entry.STATUS_ERR);
				}
			}
			entry.setImage(DownloadCallback.fileUri(file));
		} else {
			imagePath = entry.getImage().toString();
		}
		return imagePath;
	}

	/**
	 * 保存 状态图片
	 * 
	 * @param entry
	 *            入口
	 */
	private void saveStatusImages(Entry entry) {
		// 保存 状态图片
		String otherImage = entry.getIntent().getStringExtra("status_images");

		if (otherImage != null) {
			String[] images = otherImage.split(",");
			boolean isChanged = false;

			for (int i = 0, n = images.length; i < n; i++) {
				Uri imageUri = Uri.parse(images[i]);

				if ("http".equals(imageUri.getScheme())) { // 远程地址

					isChanged = true;

					String imagePath = getImageSavePath(mContext, FileCache.md5(imageUri.toString()));
					File imageFile = new File(imagePath);

					if (!imageFile.exists()) { // 下载 小图
						FileOutputStream os = null;
						InputStream is = null;

						imageFile.getParentFile().mkdirs();

						try {

							os = new FileOutputStream(imageFile);
							is = new UriSource(imageUri).openStream(mContext); // 打开
																				// 流

							byte[] bt = new byte[1024];
							for (int len; (len = is.read(bt)) != -1;) {
								os.write(bt, 0, len);
							}

						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							try {
								os.flush();
								os.close();
								is.close();
							} catch (Exception e2) {
								e2.printStackTrace();
							}

						}
					}
					images[i] = DownloadCallback.fileUri(imageFile).toString();

				}
			}

			if (isChanged) {
				StringBuilder all = new StringBuilder();

				for (String str : images) {
					all.append(str).append(',');
				}
				all.deleteCharAt(all.length() - 1);

				entry.getIntent().putExtra("status_images", all.toString());
			}

		}
	}

}
