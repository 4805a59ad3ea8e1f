package com.fentalix.screensaver.view.saver.infor;

import android.content.Context;

import com.fentalix.controler.tools.infor.InforCenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 经典引擎的信息中心：借InforCenter取时间、电量、未读短信和未接来电，按信息类型通知登记的元素和组
 */
public class InformationCenter {
	public static final int INFO_NONE = 0;
	public static final int INFO_TIME = 1;
	public static final int INFO_DATE = 2;
	public static final int INFO_BATTERY = 3;
	public static final int INFO_SMS = 4;
	public static final int INFO_CALL = 5;

	private final Context context;
	private final ArrayList<InforCenter.InforListener> listeners = new ArrayList<InforCenter.InforListener>();

	public InformationCenter(Context context) {
		this.context = context;
	}

	public void init() {
		InforCenter.init(context);
	}

	/** 没有信息类型的不登记；登记后立即收到一次通知 */
	public void register(int infoType, InforCenter.InforListener element) {
		if (infoType != INFO_NONE) {
			listeners.add(element);
			InforCenter.register(element);
		}
	}

	public void release() {
		for (InforCenter.InforListener listener : listeners) {
			InforCenter.unregister(listener);
		}
		listeners.clear();
	}

	public static int valueOf(int infoType) {
		switch (infoType) {
		case INFO_BATTERY:
			return InforCenter.getBattery();
		case INFO_SMS:
			return InforCenter.getUnreadSms();
		case INFO_CALL:
			return InforCenter.getMissedCalls();
		default:
			return 0;
		}
	}

	public static String textOf(int infoType) {
		switch (infoType) {
		case INFO_NONE:
			return null;
		case INFO_TIME:
			return new SimpleDateFormat("HH:mm", Locale.CHINA).format(InforCenter.getTime().getTime());
		case INFO_DATE:
			return new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(InforCenter.getTime().getTime());
		case INFO_BATTERY:
			return valueOf(infoType) + "%";
		default:
			return String.valueOf(valueOf(infoType));
		}
	}
}
