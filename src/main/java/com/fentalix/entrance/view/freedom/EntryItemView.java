/*
 * Builds the view for one entrance entry from an inflated item layout. bind decides by the "match"
 * extra of the entry's intent. Tool entries get a widget chosen by the entry text, added into the
 * item layout, while ordinary entries show their text and image and open through
 * EntryClickListener on tap. The no-argument constructor inflates nothing, so getView then returns
 * null.
 */
package com.fentalix.entrance.view.freedom;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.entry.record.InstallTracker;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.entrance.tool.CleanEntryView;
import com.fentalix.entrance.tool.JumpEntryView;
import com.fentalix.entrance.tool.LightEntryView;
import com.fentalix.entrance.tool.MobileDataEntryView;
import com.fentalix.entrance.tool.WifiEntryView;
import com.fentalix.entrance.tool.OemCleanEntryView;
import com.fentalix.entrance.view2.BannerEntranceView;
import com.fentalix.entrance.view2.PopEntranceView;
import com.fentalix.tool.ResourceUtil;

/**
 * 每个入口的UI展示控制类，可以针对各个入口的不同来选择不同的展示样式
 */
public class EntryItemView {

	private TextView textView;

	private ImageView iconView;

	/**
	 * Package-visible so EntryClickListener can use it for recording and opening the entry.
	 */
	Context context;

	private View rootView;

	public EntryItemView() {
	}

	public EntryItemView(Context context, Entry entry) {
		this.context = context;
		rootView = View.inflate(this.context, ResourceUtil.getLayoutId(context,
				"mobi_h_entrance_item"), null);
		this.bind(entry);
	}

	public EntryItemView(Context context, Entry entry, String layoutId) {
		this.context = context;
		rootView = View.inflate(this.context, ResourceUtil.getLayoutId(context, layoutId),
				null);
		this.bind(entry);
	}

	/**
	 * 工具类入口放入对应的控件，其他入口显示文字、图标并设置点击监听
	 */
	private void bind(final Entry entry) {
		LinearLayout toolLayout;

		// Only an exact "tool" value takes the widget path; a missing extra or any other value is
		// treated as an ordinary entry.
		String tool = entry.getIntent().getStringExtra("match");
		if ((tool != null) && tool.equals("tool")) {
			// In the tool path the entry text names the widget type and must not be null, since
			// equals is called on it.
			String type = entry.getText();
			boolean isQuotaExceeded = InstallTracker.isQuotaExceeded();
			toolLayout = null;
			if (type.equals("clean")) {
				toolLayout = new CleanEntryView(context);
			} else if (type.equals("jump")) {
				toolLayout = new JumpEntryView(context, entry);
			} else if (type.equals("light")) {
				toolLayout = new LightEntryView(context);
			} else if (type.equals("mobiledata")) {
				toolLayout = new MobileDataEntryView(context);
			} else if (type.equals("wifi")) {
				toolLayout = new WifiEntryView(context);
			} else if (type.equals("lenovo_clean")) {
				toolLayout = new OemCleanEntryView(context);
			} else if (type.equals("pop_gg")) {
				if (!isQuotaExceeded)
					toolLayout = new PopEntranceView(context);
			} else if (type.equals("banner_gg")) {
				if (!isQuotaExceeded)
					toolLayout = new BannerEntranceView(context);
			}

			LinearLayout rootlayout = (LinearLayout) rootView
					.findViewById(ResourceUtil
							.getId(context, "entrance_item_layout"));
			if (toolLayout != null)
				rootlayout
						.addView(toolLayout, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		} else {
			textView = (TextView) rootView.findViewById(ResourceUtil.getId(
					context, "entrance_item_text"));
			iconView = (ImageView) rootView.findViewById(ResourceUtil.getId(
					context, "entrance_item_image"));
			if (entry.getText() != null)
				textView.setText(entry.getText());
			// Text and icon are set only when present, so a null value keeps whatever the layout
			// defines.
			Bitmap bitmap = entry.getRealImage(context);
			if (bitmap != null)
				iconView.setImageBitmap(bitmap);

			// Only ordinary entries get a click listener; tool items are left without one.
			rootView.setOnClickListener(new EntryClickListener(this, entry));
		}
	}

	public final View getView() {
		return rootView;
	}

}
