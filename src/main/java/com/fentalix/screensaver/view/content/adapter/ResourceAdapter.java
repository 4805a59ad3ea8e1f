package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.entrance.view.freedom.EntryItemView;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.tool.ResourceUtil;

import java.util.List;

/**
 * 锁屏列表：一行三个锁屏（缩略图和名字），第i行是第3i到3i+2个；
 * 入口放在第index个锁屏那一行的上方，不占锁屏的位置
 */
public class ResourceAdapter extends BaseAdapter {

	private static final String[] CELLS = { "resource_cell_0", "resource_cell_1", "resource_cell_2" };

	private final Context context;
	private final List list;
	private final int cellWidth;
	private View entryView;
	private int entryIndex = -1;

	public ResourceAdapter(Context context, int screenWidth, int screenHeight, List list) {
		this.context = context;
		this.list = list;
		this.cellWidth = (screenWidth - 20) / 3;
	}

	public void setEntryView(EntryItemView view, Entry entry) {
		entryView = view.getView();
	}

	public void setIndex(String index) {
		entryIndex = Integer.parseInt(index);
	}

	@Override
	public int getCount() {
		return (list.size() + 2) / 3;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position * 3);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(
					ResourceUtil.getLayoutId(context, "layout_resource_row"), parent, false);
			holder = new ViewHolder();
			holder.preview = image(row, 0);
			holder.thumbnail = image(row, 1);
			holder.icon = image(row, 2);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		FrameLayout entry = (FrameLayout) row.findViewById(ResourceUtil.getId(context, "resource_row_entry"));
		if (entryView != null && position == entryIndex / 3) {
			if (entryView.getParent() != entry) {
				if (entryView.getParent() != null) {
					((ViewGroup) entryView.getParent()).removeView(entryView);
				}
				entry.addView(entryView);
			}
			entry.setVisibility(View.VISIBLE);
		} else {
			entry.removeAllViews();
			entry.setVisibility(View.GONE);
		}
		ImageView[] images = { holder.preview, holder.thumbnail, holder.icon };
		for (int i = 0; i < 3; i++) {
			View cell = row.findViewById(ResourceUtil.getId(context, CELLS[i]));
			int index = position * 3 + i;
			if (index >= list.size()) {
				cell.setVisibility(View.INVISIBLE);
				images[i].setImageBitmap(null);
				continue;
			}
			CommonResource resource = (CommonResource) list.get(index);
			cell.setVisibility(View.VISIBLE);
			images[i].setImageBitmap(ScreenSaverManager.getInstance(context).getThumbnail(resource, -1, -1));
			((TextView) cell.findViewById(ResourceUtil.getId(context, "resource_cell_title")))
					.setText(resource.getResourceTitle());
		}
		return row;
	}

	private ImageView image(View row, int i) {
		ImageView image = (ImageView) row.findViewById(ResourceUtil.getId(context, CELLS[i]))
				.findViewById(ResourceUtil.getId(context, "resource_cell_image"));
		image.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, cellWidth * 5 / 3));
		return image;
	}
}
