package com.fentalix.screensaver.view.saver.element;

import android.content.Context;
import android.view.View;

import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.screensaver.controler.parser.ImageCache;
import com.fentalix.screensaver.view.saver.ScreenSaverLayout;
import com.fentalix.screensaver.view.saver.core.CoreConstants;
import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.screensaver.view.saver.xml.LayoutParser;

import java.io.InputStream;

/**
 * 一组元素：其文件夹中modules.xml的元素加入布局并以本组为tag；组内元素只在有未读短信或未接来电时显示
 */
public class GroupElement implements InforCenter.InforListener {
	private final Context context;
	private final int infoType;
	private String folderName;
	private ScreenSaverLayout parent;
	private int index;

	public GroupElement(Context context, int infoType) {
		this.context = context;
		this.infoType = infoType;
	}

	public int getInfoType() {
		return infoType;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	/** 组内元素从此时布局的末尾加入 */
	public void setParent(ScreenSaverLayout parent) {
		this.parent = parent;
		this.index = parent.getChildCount();
	}

	public int getIndex() {
		return index;
	}

	public void prepare() {
		InputStream is = ImageCache.getInstance().openStream(folderName + "/modules.xml", CoreConstants.name);
		if (is != null) {
			new LayoutParser().parse(is, parent, context, this);
		}
	}

	@Override
	public void onInforChanged() {
		int visibility = InformationCenter.valueOf(infoType) > 0 ? View.VISIBLE : View.INVISIBLE;
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i).getTag() == this) {
				parent.getChildAt(i).setVisibility(visibility);
			}
		}
	}
}
