package com.fentalix.view.tools.settings.layout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.fentalix.controler.tools.setting.model.Setting;
import com.fentalix.tool.ResourceUtil;

/**
 * 设置行打开的对话框：标题取自设置项，内容由子类给出；确定时先changeSetting，再广播这个设置项的刷新
 */
public abstract class BaseSettingDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private final Setting setting;

	public BaseSettingDialog(Context context, Setting setting) {
		super(context);
		this.setting = setting;
		setTitle(setting.title);
		setButton(BUTTON_POSITIVE, ResourceUtil.getString(context, "setting_dialog_sure"), this);
		setButton(BUTTON_NEGATIVE, ResourceUtil.getString(context, "setting_dialog_cancel"), this);
	}

	public abstract void changeSetting();

	public abstract View getContentView();

	public Setting getSetting() {
		return setting;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setView(getContentView());
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE) {
			changeSetting();
			BaseSettingLayout.sendRefresh(getContext(), setting.key);
		}
	}
}
