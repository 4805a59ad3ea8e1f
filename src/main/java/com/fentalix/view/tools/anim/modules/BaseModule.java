/*
 * Base class for animated drawable modules. It reads a module's geometry, alpha, blend mask and
 * tagged animations from an XML element, and keeps the bounds it draws into. Time, gesture and
 * accelerometer animations all write into nextState; applyTimeAnims, updateGestures and
 * applyAccelerometer then call updateState, which copies changed fields into state and updates the
 * paint, the frame resource or the bounds. Subclasses supply draw, loadResource, parseExtra and
 * layout, and parseAttributes may call these from the constructor, before any subclass field
 * initializers have run. A listener, when set, is told of taps and of gesture start, move and end.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimScreen;
import com.fentalix.view.tools.anim.animation.AccAnim;
import com.fentalix.view.tools.anim.animation.GestureAnim;
import com.fentalix.view.tools.anim.animation.TimeAnim;
import com.fentalix.weather.weatherIf.IfHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

public abstract class BaseModule {
	/**
	 * Anti-aliased, bitmap-filtered paint shared with subclasses; the alpha and optional
	 * PorterDuff mask from the XML are applied to it.
	 */
	private Paint paint = new Paint();

	private ModuleState state = new ModuleState();
	/**
	 * Animations write into nextState. updateState then copies changed fields into state and
	 * applies them, so state holds what is currently drawn.
	 */
	private ModuleState nextState = new ModuleState();
	/**
	 * Screen-space rectangle that draw fills; applyLayout builds it from the scaled x, y, width
	 * and height, and it also serves for hit tests and as the rotation pivot.
	 */
	private MyRect bounds = new MyRect();
	private float level = 1f;
	// Multiplier applied to the rotation angle when drawing
	private float angleMultiple = 1.0f;
	/**
	 * Each of the three maps goes from an animation's tag attribute to the list of animations
	 * parsed with that tag, so elements sharing a tag start and end together.
	 */
	private HashMap timeAnims = new HashMap();
	private HashMap gestureAnims = new HashMap();
	private HashMap accAnims = new HashMap();

	private String name;
	private String id;
	private String folder;

	/**
	 * Optional; every notify method does nothing while it is null, which it becomes again after
	 * release.
	 */
	private ModuleListener listener;

	private AnimContext context;
	private AnimScreen screen;

	public BaseModule(AnimContext context, AnimScreen screen, XmlPullParser parser) {
		this.context = context;
		this.screen = screen;
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		parseAttributes(parser);
	}

	/**
	 * Drops every animation and the context, screen and listener references, so getContext and
	 * getScreen return null afterwards and the module must not be laid out or reloaded again.
	 */
	public void release() {
		gestureAnims.clear();
		timeAnims.clear();
		accAnims.clear();
		context = null;
		listener = null;
		screen = null;
	}

	public final void setListener(ModuleListener listener) {
		this.listener = listener;
	}

	/**
	 * The tap coordinates are not passed on; the listener only learns which module was tapped.
	 */
	public final void notifyTap(int x, int y) {
		if (listener != null) {
			listener.onClick(this);
		}
	}

	public void notifyAttach(int x, int y) {
		if (listener != null) {
			listener.onGestureStart(this, x, y);
		}
	}

	public final void notifyDetach(int x, int y) {
		if (listener != null) {
			listener.onGestureEnd(this);
		}
	}

	public final void notifyGesture(int x, int y) {
		if (listener != null) {
			listener.onGestureMove(this, x, y);
		}
	}

	protected final Paint getPaint() {
		return paint;
	}

	protected MyRect getBounds() {
		return bounds;
	}

	public final String getId() {
		return id;
	}

	protected final AnimContext getContext() {
		return context;
	}

	protected final AnimScreen getScreen() {
		return screen;
	}

	protected abstract void draw(Canvas canvas);

	/**
	 * An angle of exactly 0 skips save, rotate and restore; otherwise the canvas turns by angle
	 * times angleMultiple degrees around the bounds' center, e.g. angle 30 with angle_mutiple 2
	 * turns it 60 degrees, and restore keeps later modules unrotated.
	 */
	public void drawModule(Canvas canvas) {
		if (0 == state.angle) {
			draw(canvas);
		} else {
			canvas.save();
			canvas.rotate(state.angle * angleMultiple, bounds.centerX(), bounds.centerY());
			draw(canvas);
			canvas.restore();
		}
	}

	protected abstract void loadResource(String folder, int index);

	/**
	 * Loads frame 0 of the folder; a null folder means there is nothing to load.
	 */
	public final void loadFolder() {
		if (folder != null) {
			loadResource(folder, 0);
		}
	}

	protected abstract void parseExtra(XmlPullParser parser);

	protected abstract void layout();

	/**
	 * Reads this module's element and its animation children. x, y, width and height are required,
	 * the rest fall back to defaults, and state and nextState start equal so the first updateState
	 * sees no change.
	 */
	public void parseAttributes(XmlPullParser parser) {
		try {
			this.name = parser.getName();
			this.id = IfHelper.getString(parser, "id", false, "null");

			IfHelper.getInt(parser, "editable", false, 0);

			level = IfHelper.getFloat(parser, "level", false, 0f);

			this.folder = IfHelper.getString(parser, "folder", false, this.name);

			angleMultiple = IfHelper.getFloat(parser, "angle_mutiple", false, 1.0f);
			// Frame 0 is loaded before the geometry is read, so loadResource cannot rely on the
			// bounds yet.
			loadFolder();
			state.x = nextState.x = IfHelper.getInt(parser, "x", true, 0);
			state.y = nextState.y = IfHelper.getInt(parser, "y", true, 0);
			state.width = nextState.width = IfHelper.getInt(parser, "width", true, 0);
			state.height = nextState.height = IfHelper.getInt(parser, "height", true, 0);
			// Without force the bounds come straight from the values just read; this calls the
			// subclass layout before parseExtra has run.
			applyLayout(false);
			state.alpha = nextState.alpha = IfHelper.getInt(parser, "alpha", false, 255);
			paint.setAlpha(state.alpha);

			String mask = IfHelper.getAttribute(parser, "mask", false);
			if (mask != null) {
				// The mask names a PorterDuff mode in any case, e.g. "src_in" selects SRC_IN; an
				// unknown name throws, and parseExtra and the animation children are then never
				// read.
				PorterDuff.Mode mode = PorterDuff.Mode.valueOf(mask.toUpperCase());
				if (mode != null) {
					paint.setXfermode(new PorterDuffXfermode(mode));
				}
			}

			parseExtra(parser);

			// Walks events until one whose name equals this module's element name, normally its
			// end tag; children other than the three animation kinds are passed over.
			while (true) {
				parser.next();

				if (name.equals(parser.getName())) {
					return;
				}

				if ("time_anim".equals(parser.getName())) {
					String tag = parser.getAttributeValue("", "tag");
					// Animations with the same tag go into one list, which is created on first
					// use.
					ArrayList timeAnim = (ArrayList) timeAnims.get(tag);

					if (timeAnim == null) {
						timeAnim = new ArrayList();
						timeAnims.put(tag, timeAnim);
					}

					timeAnim.add(new TimeAnim(parser));
					parser.next();
				} else if ("gesture_anim".equals(parser.getName())) {
					String tag = parser.getAttributeValue("", "tag");
					ArrayList gestureAnim = (ArrayList) gestureAnims.get(tag);

					if (gestureAnim == null) {
						gestureAnim = new ArrayList();
						gestureAnims.put(tag, gestureAnim);
					}

					gestureAnim.add(new GestureAnim(parser, screen));
					parser.next();
				} else if ("acc_anim".equals(parser.getName())) {
					String tag = parser.getAttributeValue("", "tag");
					ArrayList accAnim = (ArrayList) accAnims.get(tag);

					if (accAnim == null) {
						accAnim = new ArrayList();
						accAnims.put(tag, accAnim);
					}

					accAnim.add(new AccAnim(parser, screen));
					parser.next();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every gesture animation of every tag gets the pointer position and writes into nextState,
	 * and a single updateState then applies the combined result.
	 */
	public void updateGestures(int curX, int curY) {
		Set entries = gestureAnims.entrySet();

		for (Iterator iter = entries.iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			ArrayList animList = (ArrayList) entry.getValue();

			for (int i = 0; i < animList.size(); i++) {
				GestureAnim anim = (GestureAnim) animList.get(i);
				anim.apply(curX, curY, nextState);
			}
		}

		updateState();
	}

	/**
	 * Only differing fields are applied: an alpha change updates the paint, a frame change reloads
	 * that frame from the folder, and any change of x, y, width or height recomputes the bounds.
	 * The angle is only copied, because drawModule reads it on every draw.
	 */
	private void updateState() {
		if (state.alpha != nextState.alpha) {
			state.alpha = nextState.alpha;
			paint.setAlpha(state.alpha);
		}

		if (state.frame != nextState.frame) {
			state.frame = nextState.frame;

			if (folder != null) {
				loadResource(folder, state.frame);
			}
		}

		if (state.angle != nextState.angle) {
			state.angle = nextState.angle;
		}

		if ((state.x != nextState.x) || (state.y != nextState.y) || (state.width != nextState.width)
				|| (state.height != nextState.height)) {
			// applyLayout(true) copies the changed geometry fields into state itself.
			applyLayout(true);
		}
	}

	/**
	 * Without force, bounds come straight from the scaled nextState values. With force, any offset
	 * the bounds had from their old position is kept, and a size change keeps the center fixed.
	 */
	private void applyLayout(boolean force) {
		int w = screen.scaleX(nextState.width);
		int h = screen.scaleY(nextState.height);
		int left = screen.scaleX(nextState.x);
		int top = screen.scaleY(nextState.y);

		// Example with a 1:1 scale: bounds.left 10, state.x 10 and nextState.x 20 give left 20; a
		// later width change from 100 to 60 gives 20 - 30 + 50 = 40, so the bounds 40..100 keep
		// the center at 70, as 20..120 had.
		if (force) {
			// Shift the current bounds by the change in position
			if (state.x != nextState.x) {
				bounds.left = left + bounds.left - screen.scaleX(state.x);
				state.x = nextState.x;
			}

			if (state.y != nextState.y) {
				bounds.top = top + bounds.top - screen.scaleY(state.y);
				state.y = nextState.y;
			}

			// From here on, left and top start from the already shifted bounds, not from the
			// scaled nextState values.
			left = bounds.left;

			// Keep the center in place when the size changes
			if (state.width != nextState.width) {
				left = left - w / 2 + screen.scaleX(state.width) / 2;
				state.width = nextState.width;
			}

			top = bounds.top;

			if (state.height != nextState.height) {
				top = top - h / 2 + screen.scaleY(state.height) / 2;
				state.height = nextState.height;
			}
		}

		bounds.set(left, top, left + w, top + h);

		int skewOffset = Float.valueOf((float) 0 * level).intValue();
		bounds.offset(skewOffset, 0.0F);

		// Lets subclasses recompute anything that depends on the bounds; TextModule resizes its
		// text here.
		layout();
	}

	/**
	 * The x reading is negated before each animation gets it; every tag's animations are applied,
	 * then updateState.
	 */
	public final void applyAccelerometer(float x, float y) {
		Set entries = accAnims.entrySet();

		for (Iterator iter = entries.iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			ArrayList animList = (ArrayList) entry.getValue();

			for (int i = 0; i < animList.size(); i++) {
				AccAnim anim = (AccAnim) animList.get(i);
				anim.apply(-x, y, nextState);
			}
		}

		updateState();
	}

	/**
	 * Starting does not update state. The values show after the next updateState call from
	 * applyTimeAnims, updateGestures or applyAccelerometer.
	 */
	public void startTimeAnim(String tag) {
		ArrayList timeAnim = (ArrayList) timeAnims.get(tag);

		if (timeAnim != null) {
			for (int i = 0; i < timeAnim.size(); i++) {
				TimeAnim anim = (TimeAnim) timeAnim.get(i);
				anim.start(nextState);
			}
		}
	}

	/**
	 * Each time anim writes its current values into nextState, and updateState then applies
	 * them.
	 */
	public void applyTimeAnims() {
		Set entries = timeAnims.entrySet();

		for (Iterator iter = entries.iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			ArrayList animList = (ArrayList) entry.getValue();

			for (int i = 0; i < animList.size(); i++) {
				TimeAnim anim = (TimeAnim) animList.get(i);
				anim.apply(nextState);
			}
		}

		updateState();
	}

	/**
	 * This method does not call updateState, so state changes only on the next apply call.
	 */
	public void endTimeAnim(String tag) {
		ArrayList timeAnim = (ArrayList) timeAnims.get(tag);

		if (timeAnim != null) {
			for (int i = 0; i < timeAnim.size(); i++) {
				TimeAnim anim = (TimeAnim) timeAnim.get(i);
				anim.end();
			}
		}
	}

	/**
	 * Each animation under the tag receives nextState and the start point; an unknown tag does
	 * nothing.
	 */
	public final void startAccAnim(String tag, int x, int y) {
		ArrayList accAnim = (ArrayList) accAnims.get(tag);

		if (accAnim != null) {
			for (int i = 0; i < accAnim.size(); i++) {
				AccAnim anim = (AccAnim) accAnim.get(i);
				anim.start(nextState, x, y);
			}
		}
	}

	public void startGestureAnim(String tag, int x, int y) {
		ArrayList gestureAnim = (ArrayList) gestureAnims.get(tag);

		if (gestureAnim != null) {
			for (int i = 0; i < gestureAnim.size(); i++) {
				GestureAnim anim = (GestureAnim) gestureAnim.get(i);
				anim.start(nextState, x, y);
			}
		}
	}

	public void endGestureAnim(String tag) {
		ArrayList gestureAnim = (ArrayList) gestureAnims.get(tag);

		if (gestureAnim != null) {
			for (int i = 0; i < gestureAnim.size(); i++) {
				GestureAnim anim = (GestureAnim) gestureAnim.get(i);
				anim.end();
			}
		}
	}

	/**
	 * Tests against the unrotated bounds, so a rotated module is hit where it would be without
	 * rotation.
	 */
	public boolean containsPoint(int x, int y) {
		return bounds.contains(x, y);
	}

	/**
	 * Only changes where later frames load from; nothing is reloaded until loadFolder runs or the
	 * frame changes.
	 */
	public final void setFolder(String folder) {
		this.folder = folder;
	}

	public final String getFolder() {
		return folder;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}
}
