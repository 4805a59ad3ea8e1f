package com.fentalix.controler.tools.share.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fentalix.tool.ResourceUtil;

/**
 * 分享用的图片，以及分享链接和应用市场带的来源标记(字符串资源)
 */
public class BitmapLoader {
	private final Context context;

	private BitmapLoader(Context context) {
		this.context = context;
	}

	public static BitmapLoader getInstance(Context context) {
		return new BitmapLoader(context.getApplicationContext());
	}

	public static Bitmap fromDrawable(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/** 打开应用市场和详情页时的来源 */
	public String getBranch() {
		return ResourceUtil.getString(context, "share_branch");
	}

	/** 推荐安装的分享链接的来源 */
	public String getInstallBranch() {
		return ResourceUtil.getString(context, "share_install_branch");
	}
}
