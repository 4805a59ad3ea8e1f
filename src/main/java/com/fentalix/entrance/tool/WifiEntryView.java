package com.fentalix.entrance.tool;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.ToolsHelper;

/**
 * WLAN 开关；系统不许应用切换时打开系统的 WLAN 设置
 */
public final class WifiEntryView extends LinearLayout implements View.OnClickListener {

	private final TextView button;
	private final WifiManager wifi;

	public WifiEntryView(Context context) {
		super(context);
		wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		button = ToolsHelper.addButton(this, "", this);
		ToolsHelper.showState(button, "WLAN", wifi.isWifiEnabled());
	}

	@Override
	public void onClick(View v) {
		if (!wifi.setWifiEnabled(!wifi.isWifiEnabled())) {
			getContext().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		ToolsHelper.showState(button, "WLAN", wifi.isWifiEnabled());
	}
}
