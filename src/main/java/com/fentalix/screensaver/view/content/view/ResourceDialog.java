package com.fentalix.screensaver.view.content.view;

import android.app.Activity;
import android.app.AlertDialog;

import com.fentalix.controler.tools.entry.UriSource;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.entrance.view.freedom.EntryItemView;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.tool.ResourceUtil;

import java.util.List;

/**
 * 广告类锁屏应用后的对话框：显示它推荐的入口（介绍里"_"后面是入口列表的键）
 */
public final class ResourceDialog {

	private ResourceDialog() {
	}

	public static void show(Activity activity, CommonResource resource) {
		String key = resource.getIntroduction().substring(resource.getIntroduction().indexOf("_") + 1);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(resource.getResourceTitle());
		List entries = UriSource.loadEntries(activity, key);
		if (entries != null && !entries.isEmpty()) {
			builder.setView(new EntryItemView(activity, (Entry) entries.get(0)).getView());
		}
		builder.setNegativeButton(ResourceUtil.getStringId(activity, "resource_dialog_close"), null).show();
	}
}
