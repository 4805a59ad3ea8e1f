/*
 * A lazily created singleton that keeps one FileCache per category and reads named files from it
 * as bitmaps, drawables, streams or cache files. Most accessors create the category's loader on
 * first use.
 */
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

	/**
	 * Maps each category string to the FileCache registered for it.
	 */
	private HashMap loaders;

	private ImageCache() {
		if (loaders == null)
			loaders = new HashMap();
	}

	public static ImageCache getInstance() {
		if (instance == null)
			instance = new ImageCache();
		return instance;
	}

	/**
	 * The bitmap accessors decode through ImageRegion with both extra arguments set to -1. The
	 * drawable accessors instead decode with BitmapFactory and wrap the result in a
	 * BitmapDrawable.
	 */
	public final Bitmap getBitmapAt(String name, int index, String category) {
		if (!loaders.containsKey(category))
			registerLoader(category);
		return ImageRegion.decodeStream(((FileCache) loaders.get(category))
				.openFileAt(name, index, category), -1, -1);
	}

	public final Bitmap getBitmap(String name, String category) {
		if (!loaders.containsKey(category))
			registerLoader(category);
		return ImageRegion.decodeStream(((FileCache) loaders.get(category))
				.openFile(name, category), -1, -1);
	}

	/**
	 * Calling this again for a known category replaces that loader with a new FileCache.
	 */
	public final void registerLoader(String category) {
		if (loaders.containsKey(category))
			loaders.remove(category);
		FileCache fileLoader = new FileCache(category);
		loaders.put(category, fileLoader);
	}

	public final Drawable getDrawableAt(String name, int index, String category) {
		if (!loaders.containsKey(category))
			registerLoader(category);
		InputStream s = ((FileCache) loaders.get(category)).openFileAt(name,
				index, category);
		BitmapDrawable bd = new BitmapDrawable(BitmapFactory.decodeStream(s));
		return bd;
	}

	public final Drawable getDrawable(String name, String category) {
		if (!loaders.containsKey(category))
			registerLoader(category);
		InputStream s = ((FileCache) loaders.get(category)).openFile(name,
				category);
		BitmapDrawable bd = new BitmapDrawable(BitmapFactory.decodeStream(s));
		return bd;
	}

	/**
	 * Registers nothing, so the category must already have a loader from an earlier call, or the
	 * null lookup throws a NullPointerException.
	 */
	public final InputStream openStream(String name, String category) {
		return ((FileCache) loaders.get(category)).openFile(name, category);
	}

	public final File getFile(String name, String category) {
		if (!loaders.containsKey(category))
			registerLoader(category);
		return ((FileCache) loaders.get(category)).cacheFile(name, category);
	}
}
