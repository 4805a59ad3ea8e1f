package com.fentalix.view.tools.anim;

import android.graphics.Bitmap;

import java.io.File;
import java.io.InputStream;

/**
 * 模块读取主题资源的入口：文件按 pref + name 查找，图片按文件夹和帧号查找
 */
public interface AnimContext {
	InputStream openStream(String name, String pref);

	Bitmap loadBitmap(String folder, int frame);

	File getFile(String name, String pref);
}
