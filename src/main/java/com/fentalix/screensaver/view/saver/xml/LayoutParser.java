/*
 * Reads a screen saver layout from XML with one pull parser and adds the views it describes to a
 * ScreenSaverLayout. parse walks the document and hands each start tag to parseElement, which
 * builds a group for tags starting with "group_", or otherwise a view element with position and
 * size, and then reads that element's nested anim_control blocks. Those blocks hold time
 * animations for press, release, in, out or always-run, and gesture animations for moves. Each
 * helper reads the parser's current event and advances it with next(), so where a helper leaves
 * the parser decides what its caller sees next.
 */
package com.fentalix.screensaver.view.saver.xml;

import android.content.Context;
import android.util.Xml;

import com.fentalix.entrance.search.activity.XmlAttrs;
import com.fentalix.screensaver.view.saver.ScreenSaverLayout;
import com.fentalix.screensaver.view.saver.anim.AnimControl;
import com.fentalix.screensaver.view.saver.anim.GestureAnim;
import com.fentalix.screensaver.view.saver.anim.TimeAnim;
import com.fentalix.screensaver.view.saver.element.GroupElement;
import com.fentalix.screensaver.view.saver.element.ViewElement;
import com.fentalix.screensaver.view.saver.element.ViewParams;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 把xml解析成View列表
 */
public final class LayoutParser {
	/**
	 * Every method of the instance shares this parser, so one instance must parse one stream at a
	 * time.
	 */
	private XmlPullParser parser = Xml.newPullParser();

	private TimeAnim parseTimeAnim() throws Exception {
		// Returns null for anything but a time_anim start tag, which lets callers offer it every
		// event inside a block.
		if (!"time_anim".equals(parser.getName())
				|| parser.getEventType() != XmlPullParser.START_TAG) {
			return null;
		}
		// These four reads are outside any try, so a failure propagates up to parse, which skips
		// one event and goes on.
		TimeAnim timeAnim = new TimeAnim(
				XmlAttrs.readInt(parser, "change_target", true),
				XmlAttrs.readInt(parser, "target_value", true),
				XmlAttrs.readFloat(parser, "multiple", true),
				XmlAttrs.readInt(parser, "method", true)
				);
		// Optional attribute: when the read fails, the TimeAnim keeps its own default.
		try {
			timeAnim.setRepeatTimes(XmlAttrs.readInt(parser,"repeat_times", false));
		} catch (Exception e) {
		}
		try {
			timeAnim.setRepeatMethod(XmlAttrs.readInt(parser,"repeat_method", false));
		} catch (Exception e) {
		}
		// Moves off the start tag, so the caller's next() does not meet this time_anim as a start
		// tag again.
		parser.next();
		return timeAnim;
	}

	/**
	 * 解析元素
	 * 
	 * @param layout
	 *            屏幕保护布局
	 * @param ctx
	 *            屏幕保护Activity
	 * @param index
	 *            加入layout后的索引
	 * @param parentGroup
	 *            父组件
	 * @return 是否解析成功
	 * @throws Exception
	 *             参数错误取等情况
	 */
	private boolean parseElement(ScreenSaverLayout layout, Context ctx,
			int index, GroupElement parentGroup) throws Exception {
		// 获得元素名
		String name = parser.getName();
		// A "sub" tag is not turned into anything here and reports false.
		if (!"sub".equals(name)) {// sub是表示滚动组中的子元素
			if (name.startsWith("group_")) {
				// 获得组件执行者
				GroupElement eleGroup = ElementFactory
						.createGroup(name, ctx);
				if (null != eleGroup) {
					// 为组件命名
					try {
						eleGroup.setFolderName(XmlAttrs.readString(parser,
								"folder_name", false));
					} catch (Exception e) {
					}
					// The group is appended without an index and its child tags are not consumed
					// here; parse's main loop meets them as further start tags.
					layout.addView(eleGroup);
					return true;
				}
				return false;
			} else {
				// 获得元素
				ViewElement element = ElementFactory.createElement(name, ctx);
				// 1：获得元素
				if (null != element) {
					// 为元素命名
					try {
						element.setFolderName(XmlAttrs.readString(parser,"folder_name", false));
					} catch (Exception e) {
					}
					// 元素设置字体颜色
					try {
						element.setTextColor(
								XmlAttrs.readString(parser,"text_color", false));
					} catch (Exception e) {
					}
					// show_x, show_y, show_width and show_height must read successfully; a failure
					// propagates before the element is added to the layout.
					ViewParams initParams = new ViewParams();
					// 初始化元素时的尺寸
					/* 1.1：show_x */
					initParams.x = XmlAttrs.readInt(parser,"show_x", true);
					/* 1.2：show_y */
					initParams.y = XmlAttrs.readInt(parser,"show_y", true);
					/* 1.3：show_width */
					initParams.width = XmlAttrs.readInt(parser,"show_width", true);
					/* 1.4：show_height */
					initParams.height = XmlAttrs.readInt(parser,"show_height", true);
					/* 1.5：show_alpha */
					try {
						initParams.alpha = XmlAttrs.readInt(parser,"show_alpha", false);
					} catch (Exception e) {
					}
					/* 1.6：index_of_resource */
					try {
						initParams.resourceIndex = XmlAttrs.readInt(parser,"index_of_resource", false);
						// Turns the 1-based XML value into a 0-based one: index_of_resource="1"
						// becomes 0. If the read fails, neither line runs and the ViewParams value
						// is kept.
						initParams.resourceIndex-=1;
					} catch (Exception e) {
					}
					// 组元素添加
					layout.addView(element, index);
					// 为元素指定组
					if (null != parentGroup) {
						// Records the parent group on the element when parse was given one.
						element.setTag(parentGroup);
					}
					//填充默认值
					element.setParams(initParams);
					/* 2：解析锚点动画，只针对一个元素进行解析 */
					while (true) {
						parser.next();
						if (name.equals(parser.getName()))
							return true;
						// 获得动画控制器
						parseAnimControl(element);
					}
				} else {
					return false;
				}
			}
		} 
		return false;
	}

	/**
	 * 解析锚点动画
	 * 
	 * @param element
	 *            本部件
	 * @return 是否解析成功
	 * @throws Exception
	 *             解析过程中可能出现的任何异常
	 */
	private boolean parseAnimControl(ViewElement element) throws Exception {
		// 上下文同样是标签
		if ("anim_control".equals(parser.getName())
				&& parser.getEventType() == XmlPullParser.START_TAG) {
			// 锚点动画控制器
			AnimControl animControl = new AnimControl();
			// 获取锚点ID
			String rectId = null;
			// Without rect_id, the block only collects always_run_anim children into the element
			// and the AnimControl is discarded; with it, the block's animations go into an
			// AnimControl registered under that id.
			try {
				rectId = XmlAttrs.readString(parser,"rect_id",false);
			} catch (Exception e) {
			}
			if (null == rectId) {
				while (true) {
					parser.next();
					if ("anim_control".equals(parser.getName()))
						break;
					if (!parseAlwaysRunAnim(element))
						continue;
				}
				return true;
			} else {
				while (true) {
					parser.next();
					if ("anim_control".equals(parser.getName()))
						break;
					// handled works as an else-if chain: once a child block is consumed, the loop
					// moves on to the next event.
					boolean handled = false;
					/* 1：解析"按下动画" */
					if ("down_anim".equals(parser.getName())
							&& parser.getEventType() == XmlPullParser.START_TAG) {
						// Each nested loop ends on the next event carrying its block's name, which
						// is the end tag because the start tag is already consumed, and offers
						// every event in between to the animation parser.
						while (true) {
							parser.next();
							if ("down_anim".equals(parser.getName()))
								break;
							// 解析时间动画添加到动画列表中去
							TimeAnim timeAnim = parseTimeAnim();
							if (null != timeAnim)
								animControl.addDownAnim(timeAnim);
						}
						handled = true;
					}
					if (handled)
						continue;
					/* 2：解析"抬起动画" */
					if ("up_anim".equals(parser.getName())
							&& parser.getEventType() == XmlPullParser.START_TAG) {
						while (true) {
							parser.next();
							if ("up_anim".equals(parser.getName()))
								break;
							// 解析时间动画添加到动画列表中去
							TimeAnim timeAnim = parseTimeAnim();
							if (null != timeAnim)
								animControl.addUpAnim(timeAnim);
						}
						handled = true;
					}
					if (handled)
						continue;
					/* 3：解析"一直需要运行的动画" */
					if (parseAlwaysRunAnim(element))
						continue;
					/* 4：解析"移动动画" */
					if ("move_anim".equals(parser.getName())
							&& parser.getEventType() == XmlPullParser.START_TAG) {
						while (true) {
							parser.next();
							if ("move_anim".equals(parser.getName()))
								break;
							// 解析移动动画添加到动画列表中去
							GestureAnim gestureAnim = parseGestureAnim();
							if (null != gestureAnim)
								animControl.addMoveAnim(gestureAnim);
						}
						handled = true;
					}
					if (handled)
						continue;
					/* 5：解析"进来动画" */
					if ("in_anim".equals(parser.getName())
							&& parser.getEventType() == XmlPullParser.START_TAG) {
						// 获得当前控制器主动影响的目标锚点
						String upRectId = XmlAttrs.readString(parser,"up_rect_id", true);
						// up_rect_id is read outside a try, so a failure propagates out of
						// parseAnimControl and parseElement.
						while (true) {
							parser.next();
							if ("in_anim".equals(parser.getName()))
								break;
							// 解析时间动画添加到动画列表中去
							TimeAnim timeAnim = parseTimeAnim();
							if (null != timeAnim)
								animControl.addInAnim(upRectId, timeAnim);
						}
						handled = true;
					}
					if (handled)
						continue;
					/* 6：解析"出去动画" */
					if ("out_anim".equals(parser.getName())
							&& parser.getEventType() == XmlPullParser.START_TAG) {
						// 获得当前控制器主动影响的目标锚点
						String upRectId = XmlAttrs.readString(parser,"up_rect_id", true);
						while (true) {
							parser.next();
							if ("out_anim".equals(parser.getName()))
								break;
							// 解析时间动画添加到动画列表中去
							TimeAnim timeAnim = parseTimeAnim();
							if (null != timeAnim)
								animControl.addOutAnim(upRectId, timeAnim);
						}
						continue;
					}
				}
			}
			// 向元素注册锚点动画
			element.addAnimControl(rectId, animControl);
			return true;
		}
		return false;
	}

	/**
	 * 解析移动动画
	 * 
	 * @return 解析出来本动画实体
	 * @throws Exception
	 *             解析过程中可能出现的任何异常
	 */
	private GestureAnim parseGestureAnim() throws Exception {
		if (!("gesture_anim".equals(parser.getName()) && parser.getEventType() == XmlPullParser.START_TAG)) {
			return null;
		}
		GestureAnim gestureAnim = new GestureAnim(
				XmlAttrs.readInt(parser,"according", true),
				XmlAttrs.readInt(parser,"change_target", true),
				XmlAttrs.readInt(parser,"method", true),
				XmlAttrs.readFloat(parser,"multiple", true));
		// max and min are optional; a failed read leaves the GestureAnim's limits unchanged.
		try {
			gestureAnim
					.setMax( XmlAttrs.readInt(parser,"max", false));
		} catch (Exception e) {
		}
		try {
			gestureAnim
					.setMin(XmlAttrs.readInt(parser,"min", false));
		} catch (Exception e) {
		}
		parser.next();
		return gestureAnim;
	}

	/**
	 * 解析"一直需要运行的动画"
	 * 
	 * @param element
	 *            本解析部件
	 * @return 解析是否成功
	 * @throws Exception
	 *             解析过程中可能出现的任何异常
	 */
	private boolean parseAlwaysRunAnim(ViewElement element) throws Exception {
		// Consumes the whole always_run_anim block, adding each time_anim inside it to the
		// element, and returns true so callers skip their other checks.
		if ("always_run_anim".equals(parser.getName())
				&& parser.getEventType() == XmlPullParser.START_TAG) {
			while (true) {
				parser.next();
				if ("always_run_anim".equals(parser.getName()))
					break;
				// 解析时间动画添加到动画列表中去
				TimeAnim timeAnim = parseTimeAnim();
				if (null != timeAnim)
					element.addAlwaysRunAnim(timeAnim);
			}
			return true;
		}
		return false;
	}

	/**
	 * 把xml解析成View列表
	 * 
	 * @param inputStream
	 *            xml文件流
	 * @param layout
	 *            目标容器
	 * @param ctx
	 *            上下文
	 * @param group
	 *            父组件
	 */
	public final void parse(InputStream inputStream, ScreenSaverLayout layout,
			Context ctx, GroupElement group) {
		// With a group, elements are inserted from the group's index onward; without one, the
		// index stays -1. For group index 3 and three tags parsed successfully, the positions are
		// 3, 4 and 5.
		int index =(group != null) ? group.getIndex()  : -1;
		try {
			// 初始Parser
			parser.setInput(inputStream, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Errors are caught per event: the handler steps one event and the loop goes on,
				// so one bad tag does not stop the document; if next() fails there as well, the
				// outer catch ends parsing.
				try {
					switch (eventType) {
					// Only start tags are acted on; a view element leaves the parser on its own
					// end tag, which the next() below steps over.
					case XmlPullParser.START_TAG:
						/* 1：添加可以操作的单元 */
						// 1.1：判断是否为普通元素
						// 解析ELement节点并真正加入到布局容器中
						if (parseElement(layout, ctx, index, group)&&-1!=index)
							index++;
							// Only index++ depends on the if; this break ends the case either way.
							break;
					default:
						break;
					}
					// 取得下一个事件
					eventType = parser.next();
				} catch (Exception e) {
					// 捕获所有异常
					eventType = parser.next();
					e.printStackTrace();
				}
			}
			// parse closes the caller's stream after reaching the end of the document.
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
