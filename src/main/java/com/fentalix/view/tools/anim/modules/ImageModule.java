/*
 * A module that draws one bitmap stretched into its bounds. Each time the frame changes, the
 * context loads that frame's bitmap from the folder.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimScreen;

import org.xmlpull.v1.XmlPullParser;

public class ImageModule extends BaseModule {
	private Bitmap bitmap;
	private Rect srcRect;

	public ImageModule(AnimContext context, AnimScreen screen, XmlPullParser parser) {
		super(context, screen, parser);
	}

	@Override
	public void release() {
		super.release();

		if (bitmap != null) {
			bitmap.recycle();
		}

		bitmap = null;
	}

	/**
	 * Recycles the previous bitmap before taking the new one, so a bitmap handed in here must not
	 * be drawn anywhere else once it is replaced; srcRect is reset to cover the whole new bitmap.
	 */
	protected final void setBitmap(Bitmap bitmap) {
		if (this.bitmap != null) {
			this.bitmap.recycle();
		}

		this.bitmap = bitmap;

		if (this.bitmap != null) {
			srcRect = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, srcRect, this.getBounds(), this.getPaint());
		}
	}

	@Override
	public void loadResource(String folder, int frame) {
		setBitmap(this.getContext().loadBitmap(folder, frame));
	}

	@Override
	protected void parseExtra(XmlPullParser parser) {
	}

	@Override
	public void layout() {
	}
}
