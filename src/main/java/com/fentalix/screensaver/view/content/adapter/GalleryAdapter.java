package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.TableLayout;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.tool.ResourceUtil;

import java.util.List;

/**
 * 详情页画廊：每项是锁屏的预览大图，下面压着它的信息表（作者、版本、大小、更新时间）
 */
public class GalleryAdapter extends ArrayAdapter<Object> {

	public GalleryAdapter(Context context, int resource, List list) {
		super(context, resource, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = getContext();
		View view = convertView;
		GalleryItemHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					ResourceUtil.getLayoutId(context, "layout_gallery_item"), parent, false);
			view.setLayoutParams(new Gallery.LayoutParams(
					context.getResources().getDisplayMetrics().widthPixels * 3 / 5,
					ViewGroup.LayoutParams.MATCH_PARENT));
			holder = new GalleryItemHolder();
			holder.image = view.findViewById(ResourceUtil.getId(context, "gallery_item_image"));
			holder.table = (TableLayout) view.findViewById(ResourceUtil.getId(context, "gallery_item_table"));
			view.setTag(holder);
		} else {
			holder = (GalleryItemHolder) view.getTag();
			holder.image.clearAnimation();
			holder.table.setTag(null);
		}
		CommonResource resource = (CommonResource) getItem(position);
		holder.image.setImageBitmap(ScreenSaverManager.getInstance(context).getResourceBitmap(resource, -1, -1));
		setText(view, "gallery_item_author", resource.getResourceAuthor());
		setText(view, "gallery_item_version", resource.getVersion());
		setText(view, "gallery_item_size", resource.getResourceSize());
		setText(view, "gallery_item_time", resource.getLastOperationTime());
		return view;
	}

	private static void setText(View view, String id, String text) {
		((TextView) view.findViewById(ResourceUtil.getId(view.getContext(), id))).setText(text);
	}
}
