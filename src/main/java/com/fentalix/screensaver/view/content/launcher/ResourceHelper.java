package com.fentalix.screensaver.view.content.launcher;

import android.content.Context;

import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;

/**
 * 详情页背景列表里选中的背景（bgs_choose_xml的bgs_choose_id），"-1"是裁剪好的照片，没选为null
 */
public final class ResourceHelper {

	private ResourceHelper() {
	}

	public static BgResource getBgResource(Context context) {
		String id = context.getSharedPreferences("bgs_choose_xml", Context.MODE_PRIVATE)
				.getString("bgs_choose_id", null);
		if (id == null) {
			return null;
		}
		ScreenSaverManager manager = ScreenSaverManager.getInstance(context);
		if ("-1".equals(id)) {
			BgResource photo = new BgResource();
			photo.setName(id);
			photo.setBigPicturePath(manager.getCropBgPath());
			return photo;
		}
		for (Object bg : manager.getBgResources()) {
			if (id.equals(((BgResource) bg).getName())) {
				return (BgResource) bg;
			}
		}
		return null;
	}
}
