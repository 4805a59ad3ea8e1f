/*
 * A text module that draws a bitmap scaled to the bounds' height, followed by the text with every
 * "image" substring removed. updateTextLayout sizes the image from its aspect ratio, aligns image
 * and text together by gravity, and stores the image's box in textRect. draw then places the text
 * right after that box, on the same baseline TextModule uses.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimScreen;

import org.xmlpull.v1.XmlPullParser;

public class TextImageModule extends TextModule {
	private Bitmap bitmap;
	private MyRect textRect = new MyRect();
	private Rect srcRect;
	private String imageText;

	public TextImageModule(AnimContext context, AnimScreen screen, XmlPullParser parser) {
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

	protected final void setBitmap(Bitmap bitmap) {
		if (this.bitmap != null) {
			this.bitmap.recycle();
		}

		this.bitmap = bitmap;

		if (this.bitmap != null) {
			srcRect = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
		}

		// The image width changes the alignment, so the layout is redone for every new bitmap.
		updateTextLayout();
	}

	@Override
	public final void draw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, srcRect, textRect, this.getPaint());
		}

		Paint.FontMetrics fm = this.getPaint().getFontMetrics();
		float y = this.getBounds().bottom - fm.bottom;
		canvas.drawText(imageText, textRect.right, y, this.getPaint());
	}

	@Override
	protected final void setText(String text) {
		// imageText must be set before super.setText, because that calls the overridden
		// updateTextLayout, which measures imageText; e.g. "image25" draws as "25".
		imageText = text.replace("image", "");
		super.setText(text);
	}

	@Override
	protected final void updateTextLayout() {
		int imageWidth = 0;

		// Image is scaled to the bounds' height, keeping its aspect ratio
		if (bitmap != null) {
			// Example: a 40 x 20 bitmap in bounds 50 high gives 40 * 50 / 20 = 100.
			imageWidth = (int) ((bitmap.getWidth() * this.getBounds().height()) / bitmap.getHeight());
		}

		if (this.getGravity() != 0) {
			float[] widths = new float[imageText.length()];
			this.getPaint().getTextWidths(imageText, widths);
			float textWidth = 0;

			for (float width : widths) {
				textWidth += width;
			}

			if (this.getGravity() == 1) {
				// Example: bounds 300 wide, text 80 wide and an image 100 wide give an offset of
				// 60.
				this.setTextOffset((int) (this.getBounds().width() - textWidth - imageWidth) / 2);
			} else {
				this.setTextOffset((int) (this.getBounds().width() - textWidth - imageWidth));
			}
		} else {
			this.setTextOffset(0);
		}

		// This can run from the base constructor before this class's field initializers, when
		// textRect is still null.
		if (textRect == null) {
			textRect = new MyRect();
		}

		int offsetX = this.getBounds().left + this.getTextOffset();
		textRect.set(offsetX, this.getBounds().top, offsetX + imageWidth, this.getBounds().bottom);
	}
}
