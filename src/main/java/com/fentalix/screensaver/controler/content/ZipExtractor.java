package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压与保存文件；并在页面保存状态时保存资源列表，重建时恢复
 */
public final class ZipExtractor {

	private static ZipExtractor instance;

	private final Context context;

	private ZipExtractor(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ZipExtractor getInstance(Context context) {
		if (instance == null) {
			instance = new ZipExtractor(context);
		}
		return instance;
	}

	/**
	 * 把资源列表存入页面的状态
	 */
	public void saveState(Bundle bundle) {
		if (bundle == null) {
			return;
		}
		ResourceManager manager = ResourceManager.getInstance(context);
		bundle.putParcelableArrayList("ssm_packs", manager.getPacks());
		bundle.putParcelableArrayList("ssm_resources", manager.getHotResources());
		bundle.putParcelableArrayList("ssm_downloads", manager.getNewResources());
		bundle.putParcelableArrayList("ssm_visible", manager.getLocalResources());
		bundle.putParcelableArrayList("ssm_selected", manager.getServerBgResources());
		bundle.putParcelableArrayList("ssm_pending", manager.getGroups());
		Bundle paths = new Bundle();
		for (Iterator it = manager.getGroupResourcesMap().keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			paths.putParcelableArrayList(key, manager.getGroupResources(key));
		}
		bundle.putBundle("ssm_paths", paths);
	}

	/**
	 * 从页面的状态恢复资源列表，只恢复当前为空的列表
	 */
	public void restoreState(Bundle bundle) {
		if (bundle == null) {
			return;
		}
		bundle.setClassLoader(CommonResource.class.getClassLoader());
		ResourceManager manager = ResourceManager.getInstance(context);
		if (manager.getPacks().isEmpty()) {
			manager.setPacks(restore(manager, bundle, "ssm_packs"));
		}
		if (manager.getHotResources().isEmpty()) {
			manager.setHotResources(restore(manager, bundle, "ssm_resources"));
		}
		if (manager.getNewResources().isEmpty()) {
			manager.setNewResources(restore(manager, bundle, "ssm_downloads"));
		}
		if (manager.getLocalResources().isEmpty()) {
			manager.setLocalResources(restore(manager, bundle, "ssm_visible"));
		}
		if (manager.getServerBgResources().isEmpty()) {
			manager.setServerBgResources(restore(manager, bundle, "ssm_selected"));
		}
		if (manager.getGroups().isEmpty()) {
			manager.setGroups(restore(manager, bundle, "ssm_pending"));
		}
		Bundle paths = bundle.getBundle("ssm_paths");
		if (paths != null && manager.getGroupResourcesMap().isEmpty()) {
			paths.setClassLoader(CommonResource.class.getClassLoader());
			HashMap map = new HashMap();
			for (String key : paths.keySet()) {
				map.put(key, restore(manager, paths, key));
			}
			manager.setGroupResourcesMap(map);
		}
	}

	private static ArrayList restore(ResourceManager manager, Bundle bundle, String key) {
		ArrayList<Parcelable> list = bundle.getParcelableArrayList(key);
		if (list == null) {
			return new ArrayList();
		}
		for (Object item : list) {
			if (item instanceof CommonResource) {
				manager.cacheResource(((CommonResource) item).getResourceId(), (CommonResource) item);
			}
		}
		return list;
	}

	/**
	 * 把 assets 中的 zip（assetPath 形如 "assets/a.zip"）解压到 dir
	 */
	public static void unzip(Context context, String dir, String assetPath) throws IOException {
		extract(context.getAssets().open(assetPath.replaceFirst("^assets/", "")), dir);
	}

	/**
	 * 把 zip 流中的各项解压到 dir，并关闭流
	 */
	static void extract(InputStream is, String dir) throws IOException {
		ZipInputStream zis = new ZipInputStream(is);
		try {
			for (ZipEntry entry; (entry = zis.getNextEntry()) != null;) {
				File file = new File(dir, entry.getName());
				if (entry.getName().contains("..")) {
					continue;
				}
				if (entry.isDirectory()) {
					file.mkdirs();
				} else if (!saveFile(file.getParent(), file.getPath(), zis)) {
					throw new IOException("无法写入 " + file);
				}
			}
		} finally {
			zis.close();
		}
	}

	/**
	 * 建立目录 dir，把流写入 filePath；流不关闭
	 */
	public static boolean saveFile(String dir, String filePath, InputStream is) {
		new File(dir).mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(filePath);
			try {
				byte[] buffer = new byte[8192];
				for (int count; (count = is.read(buffer)) != -1;) {
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
