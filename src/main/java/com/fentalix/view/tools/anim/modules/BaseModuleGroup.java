/*
 * A module with no drawing of its own that holds child modules read from a modules.xml in its
 * folder. The overridden parseAttributes, run from the base constructor, reads only the name and
 * folder and calls loadFolder. Its loadResource then parses the file, builds a child through
 * ModuleFactory at each start tag, and starts each child's always_run time animations. Drawing,
 * time animations, gesture updates and gesture start and end are forwarded to every child in list
 * order, so earlier children are drawn beneath later ones.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Canvas;
import android.util.Xml;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimScreen;
import com.fentalix.view.tools.anim.factory.ModuleFactory;
import com.fentalix.weather.weatherIf.IfHelper;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class BaseModuleGroup extends BaseModule {
	/**
	 * Has no initializer, so the list filled during the super constructor survives; an initializer
	 * would run afterwards and replace it.
	 */
	private ArrayList<BaseModule> modules;

	public BaseModuleGroup(AnimContext context, AnimScreen screen, XmlPullParser parser) {
		super(context, screen, parser);
	}

	/**
	 * Like loadResource but for a stream the caller supplies, and it does not start the children's
	 * accelerometer animations.
	 */
	protected final void loadFromStream(InputStream stream) {
		if (modules == null) {
			modules = new ArrayList<BaseModule>();
		} else {
			modules.clear();
		}

		parseModules(stream);

		for (int i = 0; i < modules.size(); i++) {
			BaseModule module = modules.get(i);
			module.startTimeAnim("always_run");
		}
	}

	private void parseModules(InputStream stream) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(stream, "utf-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG: {
					// A null result from the factory adds nothing to the list.
					BaseModule module = ModuleFactory.create(this.getContext(), this.getScreen(), parser);

					if (module != null) {
						modules.add(module);
					}
				}
					break;
				}

				eventType = parser.next();
			}

			// The stream is closed only when parsing finishes without an exception.
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void release() {
		super.release();

		for (int i = 0; i < modules.size(); i++) {
			BaseModule module = modules.get(i);
			module.release();
		}
	}

	@Override
	public final void draw(Canvas canvas) {
	}

	@Override
	public void loadResource(String folder, int index) {
		// The frame index is ignored; every load re-reads modules.xml and replaces all children.
		InputStream stream = this.getContext().openStream("/modules.xml", folder);

		if (modules == null) {
			modules = new ArrayList<BaseModule>();
		} else {
			modules.clear();
		}

		parseModules(stream);

		for (int i = 0; i < modules.size(); i++) {
			BaseModule module = modules.get(i);
			module.startTimeAnim("always_run");
			// Starts the accelerometer animations registered under the empty tag, with a start
			// point of 0, 0.
			module.startAccAnim("", 0, 0);
		}
	}

	@Override
	protected final void parseExtra(XmlPullParser parser) {
	}

	@Override
	public final void layout() {
	}

	@Override
	public final void drawModule(Canvas canvas) {
		for (int i = 0; i < modules.size(); i++) {
			BaseModule module = modules.get(i);
			module.drawModule(canvas);
		}
	}

	@Override
	public final void startTimeAnim(String tag) {
		for (int i = 0; i < modules.size(); i++) {
			BaseModule module = modules.get(i);
			module.startTimeAnim(tag);
		}
	}

	@Override
	public final void endTimeAnim(String tag) {
		for (int i = 0; i < modules.size(); i++) {
			BaseModule module = modules.get(i);
			module.endTimeAnim(tag);
		}
	}

	@Override
	public final void endGestureAnim(String tag) {
		for (int i = 0; i < modules.size(); i++) {
			BaseModule module = modules.get(i);
			module.endGestureAnim(tag);
		}
	}

	@Override
	public final void startGestureAnim(String tag, int x, int y) {
		for (int i = 0; i < modules.size(); i++) {
			BaseModule module = modules.get(i);
			module.startGestureAnim(tag, x, y);
		}
	}

	@Override
	public final boolean containsPoint(int x, int y) {
		// Always false, so the group itself is never hit; only its children can be.
		return false;
	}

	@Override
	public final void updateGestures(int curX, int curY) {
		for (int i = 0; i < modules.size(); i++) {
			BaseModule module = modules.get(i);
			module.updateGestures(curX, curY);
		}
	}

	@Override
	public final void applyTimeAnims() {
		for (int i = 0; i < modules.size(); i++) {
			BaseModule module = modules.get(i);
			module.applyTimeAnims();
		}
	}

	@Override
	public final void parseAttributes(XmlPullParser parser) {
		try {
			this.setName(parser.getName());

			this.setFolder(IfHelper.getString(parser, "folder", false, this.getName()));
			this.loadFolder();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
