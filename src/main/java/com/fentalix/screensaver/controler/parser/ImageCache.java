package com.fentalix.screensaver.controler.parser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fentalix.controler.tools.resource.FileCache;
import com.fentalix.controler.tools.resource.ImageRegion;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 按分类缓存文件加载器，并从中读取图片和文件
 */
public final class ImageCache {

	private static ImageCache instance;

	private HashMap loaders;

	private ImageCache() {
		if (loaders == null)
			loaders = new HashMap();
	}

	/**
	 * One shared instance holding one FileCache per category name.
	 */
	public static ImageCache getInstance() {
		if (instance == null)
			instance = new ImageCache();
		return instance;
	}

	/**
	 * Each reader registers a loader for a category the first time that category is used.
	 */
	public final Bitmap getBitmapAt(String ss, int id, String ss1) {
		if (!loaders.containsKey(ss1))
			registerLoader(ss1);
		return ImageRegion.decodeStream(((FileCache) loaders.get(ss1))
				.openFileAt(ss, id, ss1), -1, -1);
	}

	public final Bitmap getBitmap(String ss, String ss1) {
		if (!loaders.containsKey(ss1))
			registerLoader(ss1);
		return ImageRegion.decodeStream(((FileCache) loaders.get(ss1))
				.openFile(ss, ss1), -1, -1);
	}

	/**
	 * Registering a category again replaces its loader with a new FileCache.
	 */
	public final void registerLoader(String ss) {
		if (loaders.containsKey(ss))
			loaders.remove(ss);
		FileCache fileLoader = new FileCache(ss);
		loaders.put(ss, fileLoader);
	}

	public final Drawable getDrawableAt(String ikey, int index, String category) {
		if (!loaders.containsKey(category))
			registerLoader(category);
		InputStream s = ((FileCache) loaders.get(category)).openFileAt(ikey,
				index, category);
		BitmapDrawable bd = new BitmapDrawable(BitmapFactory.decodeStream(s));
		return bd;
	}

	public final Drawable getDrawable(String ikey, String category) {
		if (!loaders.containsKey(category))
			registerLoader(category);
		InputStream s = ((FileCache) loaders.get(category)).openFile(ikey,
				category);
		BitmapDrawable bd = new BitmapDrawable(BitmapFactory.decodeStream(s));
		return bd;
	}

	/**
	 * This reader registers nothing, so the category must already have a loader.
	 */
	public final InputStream openStream(String ss, String ss1) {
		return ((FileCache) loaders.get(ss1)).openFile(ss, ss1);
	}

	public final File getFile(String ss, String ss1) {
		if (!loaders.containsKey(ss1))
			registerLoader(ss1);
		return ((FileCache) loaders.get(ss1)).cacheFile(ss, ss1);
	}
}
