package com.fentalix.view.tools.settings.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentalix.controler.tools.setting.model.Setting;
import com.fentalix.screensaver.view.content.launcher.LauncherStore;
import com.fentalix.view.tools.settings.view.SettingRadioButton;
import com.fentalix.view.tools.settings.view.SettingViewStyle;

/**
 * 设置行：布局属性给出设置项，行显示标题、说明和LauncherStore里的值；用户改动时存值并广播action_settings_refresh
 */
public class BaseSettingLayout extends LinearLayout implements View.OnClickListener,
		SharedPreferences.OnSharedPreferenceChangeListener {

	private final Setting setting;
	private final TextView titleView;
	private final TextView summaryView;
	private final TextView valueView;
	private CheckBox checkBox;

	public BaseSettingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setting = createSetting(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		titleView = addText(texts, setting.title, SettingViewStyle.titleTextSize);
		summaryView = addText(texts, setting.summary, SettingViewStyle.summaryTextSize);
		summaryView.setVisibility(setting.summary == null ? GONE : VISIBLE);
		addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		valueView = addText(this, null, SettingViewStyle.summaryTextSize);
		valueView.setPadding(0, 0, 8, 0);
		if ("switch".equals(setting.type)) {
			checkBox = new CheckBox(context);
			if (SettingViewStyle.checkBoxDrawable != 0) {
				checkBox.setButtonDrawable(SettingViewStyle.checkBoxDrawable);
			}
			checkBox.setClickable(false);
			checkBox.setFocusable(false);
			addView(checkBox);
		} else {
			ImageView arrow = new ImageView(context);
			arrow.setImageResource(SettingViewStyle.arrowDrawable);
			addView(arrow);
		}
		setOnClickListener(this);
		// 程序直接写入的值(如另一种锁屏类型被关闭)也显示出来
		LauncherStore.getInstance(context).registerListener(this);
		update();
	}

	private static Setting createSetting(Context context, AttributeSet attrs) {
		String model = Setting.read(context, attrs, "settingModel");
		if (model == null) {
			return new Setting(context, attrs);
		}
		try {
			return (Setting) Class.forName(model).getConstructor(Context.class, AttributeSet.class)
					.newInstance(context, attrs);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private TextView addText(LinearLayout parent, String text, int size) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setTextSize(size);
		parent.addView(view);
		return view;
	}

	/** 广播设置项的刷新，各页面的设置行和GlobalScreenApplication都收听 */
	public static void sendRefresh(Context context, String key) {
		if (key != null) {
			context.sendBroadcast(new Intent("action_settings_refresh").putExtra("key_settings_refresh", key)
					.setPackage(context.getPackageName()));
		}
	}

	/** key是这一行的键或它依赖的键时，重新读取显示 */
	public void refresh(String key) {
		if (key != null && (key.equals(setting.key) || key.equals(setting.dependency))) {
			update();
		}
	}

	private void update() {
		LauncherStore store = LauncherStore.getInstance(getContext());
		boolean enabled = setting.dependency == null || store.getBoolean(setting.dependency);
		int state = enabled ? 0 : 1;
		setEnabled(enabled);
		titleView.setTextColor(SettingViewStyle.titleTextColors[state]);
		summaryView.setTextColor(SettingViewStyle.summaryTextColors[state]);
		valueView.setTextColor(SettingViewStyle.valueTextColors[state]);
		if (checkBox != null) {
			checkBox.setChecked(store.getBoolean(setting.key));
			checkBox.setEnabled(enabled);
		} else if ("list".equals(setting.type)) {
			int i = store.getInt(setting.key);
			valueView.setText(i < setting.entries.length ? setting.entries[i] : null);
		} else if ("text".equals(setting.type)) {
			valueView.setText(store.getString(setting.key));
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		refresh(key);
	}

	@Override
	public void onClick(View v) {
		Context context = getContext();
		if (setting.target != null) {
			try {
				Class<?> target = Class.forName(setting.target);
				if (Activity.class.isAssignableFrom(target)) {
					context.startActivity(new Intent(context, target).putExtra("key", setting.key));
				} else {
					((Dialog) target.getConstructor(Context.class, Setting.class).newInstance(context, setting)).show();
				}
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		} else if (checkBox != null) {
			LauncherStore.getInstance(context).putBoolean(setting.key, !checkBox.isChecked());
			sendRefresh(context, setting.key);
		} else if (setting.type != null) {
			new ValueDialog(context, setting).show();
		}
	}

	/** list和text设置项的对话框：单选列表或输入框 */
	static class ValueDialog extends BaseSettingDialog {
		private RadioGroup group;
		private EditText edit;

		ValueDialog(Context context, Setting setting) {
			super(context, setting);
		}

		@Override
		public View getContentView() {
			LauncherStore store = LauncherStore.getInstance(getContext());
			Setting setting = getSetting();
			if ("list".equals(setting.type)) {
				group = new RadioGroup(getContext());
				for (int i = 0; i < setting.entries.length; i++) {
					SettingRadioButton button = new SettingRadioButton(getContext());
					button.setText(setting.entries[i]);
					group.addView(button);
					if (i == store.getInt(setting.key)) {
						group.check(button.getId());
					}
				}
				return group;
			}
			edit = new EditText(getContext());
			edit.setSingleLine();
			edit.setText(store.getString(setting.key));
			return edit;
		}

		@Override
		public void changeSetting() {
			LauncherStore store = LauncherStore.getInstance(getContext());
			if (edit != null) {
				store.putString(getSetting().key, edit.getText().toString().trim());
				return;
			}
			for (int i = 0; i < group.getChildCount(); i++) {
				if (((RadioButton) group.getChildAt(i)).isChecked()) {
					store.putInt(getSetting().key, i);
				}
			}
		}
	}
}
