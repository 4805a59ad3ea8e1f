package com.fentalix.screensaver.view.content.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.tool.ResourceUtil;

/**
 * 详情页换背景的列表：第一行从相册选照片（结果18），其后是服务器的背景；
 * 点一行就记为选中的背景（bgs_choose_xml的bgs_choose_id），选中的一行高亮
 */
public class BGGridView extends RelativeLayout implements AdapterView.OnItemClickListener {

	public BaseAdapter adapter;
	private ListView list;
	private ProgressBar progress;

	public BGGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		list = (ListView) findViewById(ResourceUtil.getId(getContext(), "bgs_pull_refresh_grid_image"));
		progress = (ProgressBar) findViewById(ResourceUtil.getId(getContext(), "bgs_progress_wait_for_background"));
	}

	private ScreenSaverManager manager() {
		return ScreenSaverManager.getInstance(getContext());
	}

	private String chosenId() {
		return getContext().getSharedPreferences("bgs_choose_xml", Context.MODE_PRIVATE)
				.getString("bgs_choose_id", null);
	}

	/** 第一次打开时建列表，没有背景就向服务器要第一页 */
	public void loadBackgrounds() {
		adapter = new BgAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		if (manager().getBgResources().size() == 0) {
			progress.setVisibility(View.VISIBLE);
			manager().loadBgPage(1, 18, getContext());
		}
	}

	/** 背景列表有了变化 */
	public void onBackgroundsLoaded() {
		progress.setVisibility(View.GONE);
		refreshList();
	}

	/** 加载失败 */
	public void onLoadFailed() {
		progress.setVisibility(View.GONE);
	}

	/** 背景图片有了变化 */
	public void refreshList() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void release() {
		if (list != null) {
			list.setAdapter(null);
		}
		adapter = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setType("image/*");
			((Activity) getContext()).startActivityForResult(pick, 18);
			return;
		}
		getContext().getSharedPreferences("bgs_choose_xml", Context.MODE_PRIVATE).edit()
				.putString("bgs_choose_id", ((BgResource) adapter.getItem(position)).getName()).commit();
		adapter.notifyDataSetChanged();
	}

	private final class BgAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return manager().getBgResources().size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position == 0 ? null : manager().getBgResources().get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = getContext();
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						ResourceUtil.getLayoutId(context, "layout_bg_item"), parent, false);
			}
			ImageView image = (ImageView) view.findViewById(ResourceUtil.getId(context, "bg_item_image"));
			TextView name = (TextView) view.findViewById(ResourceUtil.getId(context, "bg_item_name"));
			BgResource bg = (BgResource) getItem(position);
			String id = bg == null ? "-1" : bg.getName();
			if (bg == null) {
				image.setImageBitmap(null);
				name.setText(ResourceUtil.getStringId(context, "bg_item_photo"));
			} else {
				image.setImageBitmap(manager().getBgBitmap(bg, -1, -1));
				name.setText(bg.getName());
			}
			view.setSelected(id.equals(chosenId()));
			return view;
		}
	}
}
