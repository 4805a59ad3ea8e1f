/*
 * A module that fills its bounds with one solid color from its color attribute; it needs no images
 * and no layout step.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Canvas;
import android.graphics.Color;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimScreen;
import com.fentalix.weather.weatherIf.IfHelper;

import org.xmlpull.v1.XmlPullParser;

public class ColorModule extends BaseModule {

	public ColorModule(AnimContext context, AnimScreen screen, XmlPullParser parser) {
		super(context, screen, parser);
	}

	@Override
	public final void layout() {
		// 由基类调用的layout()方法，不需要做什么处理
	}

	@Override
	public final void parseExtra(XmlPullParser parser) {
		// A color that fails to parse is ignored, and the paint keeps its earlier color.
		try {
			String color = IfHelper.getAttribute(parser, "color", false);
			this.getPaint().setColor(Color.parseColor(color));
		} catch (Exception e) {
		}
	}

	@Override
	public final void loadResource(String folder, int frame) {
		// 没有图片分层，不需要图片
	}

	@Override
	public final void draw(Canvas canvas) {
		canvas.drawRect(this.getBounds(), this.getPaint());
	}

}
