/*
 * A module that draws one line of text sized to fill its bounds' height and aligned by a gravity
 * attribute. layout picks the text size from the bounds, and updateTextLayout turns gravity and
 * the measured text width into a horizontal offset that draw adds to the left edge. parseExtra
 * reads an optional font file, then gravity, text and color. The first layout, during parsing,
 * runs before these are read, so gravity is still 0 then.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimScreen;
import com.fentalix.weather.weatherIf.IfHelper;

import java.io.File;

import org.xmlpull.v1.XmlPullParser;

public class TextModule extends BaseModule {
	private String text;
	private int gravity;
	private int textOffset;
	private String fontName;

	public TextModule(AnimContext context, AnimScreen screen, XmlPullParser parser) {
		super(context, screen, parser);
	}

	protected final int getGravity() {
		return gravity;
	}

	protected final int getTextOffset() {
		return textOffset;
	}

	protected final String getText() {
		return text;
	}

	protected final void setTextOffset(int offset) {
		textOffset = offset;
	}

	@Override
	public void draw(Canvas canvas) {
		Paint.FontMetrics fm = this.getPaint().getFontMetrics();
		// The baseline is raised by the font's bottom extent, so the lowest glyph parts end at the
		// bounds' bottom edge.
		float y = this.getBounds().bottom - fm.bottom;
		int x = (int) this.getBounds().superLeft() + textOffset;
		canvas.drawText(text, x, y, this.getPaint());
	}

	// Scales the text size so that the text fills the bounds' height
	@Override
	public final void layout() {
		this.getPaint().setTextSize(100);
		Paint.FontMetrics fm = this.getPaint().getFontMetrics();
		float lineHeight = fm.descent - fm.ascent;
		// Example: with a line height of 117 at size 100 and bounds 50 high, the size becomes 50 *
		// 100 / 117 = 42 after truncation.
		int size = (int) (this.getBounds().height() * this.getPaint().getTextSize() / lineHeight);
		this.getPaint().setTextSize(size);
		fm = this.getPaint().getFontMetrics();
		// The offsets depend on the new size, so alignment is recomputed after every resize.
		updateTextLayout();
	}

	@Override
	public void parseExtra(XmlPullParser parser) {
		try {
			fontName = IfHelper.getString(parser, "fonts", false, "");

			if (!"null".equals(fontName)) {
				File file = this.getContext().getFile("/fonts.ttf", fontName);

				if (file != null) {
					Typeface face = Typeface.createFromFile(file);
					this.getPaint().setTypeface(face);
					// Re-fits the size to the new typeface's metrics.
					layout();
				}
			}
		} catch (Exception e) {
			// A font that fails to load keeps the old typeface; the rest is still read.
			e.printStackTrace();
		}
		try {

			this.gravity = IfHelper.getInt(parser, "gravity", false, 0);
			String text = IfHelper.getString(parser, "text", false, "");
			this.setText(text);

			String color = IfHelper.getString(parser, "color", false, "#ffffff");
			this.getPaint().setColor(Color.parseColor(color));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void loadResource(String folder, int frame) {
		// Do nothing
	}

	protected void setText(String text) {
		this.text = text;
		// The offset depends on the text's measured width, so it is recomputed for each new text.
		updateTextLayout();
	}

	// Gravity 0 keeps the text at the left, 1 centers it, anything else aligns it right
	protected void updateTextLayout() {
		if (gravity != 0) {
			float[] widths = new float[text.length()];
			this.getPaint().getTextWidths(text, widths);
			float textWidth = 0;

			for (float width : widths) {
				textWidth += width;
			}

			if (gravity == 1) {
				// Example: bounds 200 wide and text 80 wide give 60 when centered and 120 when
				// right-aligned; text wider than the bounds gives a negative offset.
				this.textOffset = (int) (this.getBounds().width() - textWidth) / 2;
			} else {
				this.textOffset = (int) (this.getBounds().width() - textWidth);
			}
		} else {
			this.textOffset = 0;
		}
	}
}
