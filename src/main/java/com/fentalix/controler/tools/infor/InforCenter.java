package com.fentalix.controler.tools.infor;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.util.Xml;

import com.fentalix.screensaver.view.content.launcher.LauncherStore;
import com.fentalix.screensaver.view.saver.badge.MissedCallBadge;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.weather.weatherIf.IfHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.xmlpull.v1.XmlPullParser;

/**
 * 新锁屏引擎的系统信息中心：时间、电量、下一个闹钟、网络、未读短信、未接来电和所设城市的天气，
 * 变化时在主线程通知登记的模块
 */
public final class InforCenter {
	public interface InforListener {
		void onInforChanged();
	}

	public static final int NET_NONE = 0;
	public static final int NET_MOBILE = 1;
	public static final int NET_WIFI = 2;

	private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");

	private static Context context;
	private static Handler handler;
	private static ArrayList<InforListener> listeners = new ArrayList<InforListener>();

	private static int battery;
	private static int unreadSms;
	private static int missedCalls;
	private static int netType;
	private static long nextAlarm;
	private static boolean hasWeather;
	private static int weatherCode;
	private static int tempLow;
	private static int tempHigh;

	private static BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				readBattery(intent);
			}
			refresh();
		}
	};

	/**
	 * 每次锁屏打开时调用：第一次（或换了应用）时登记广播和内容观察者，每次都重新读取各项并按所设城市取天气
	 */
	public static void init(Context ctx) {
		Context app = ctx.getApplicationContext();
		if (context != app) {
			context = app;
			handler = new Handler(Looper.getMainLooper());
			listeners.clear();
			IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
			filter.addAction(Intent.ACTION_TIME_CHANGED);
			filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			filter.addAction(AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED);
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addAction(Intent.ACTION_BATTERY_CHANGED);
			Intent sticky = app.registerReceiver(receiver, filter);
			if (sticky != null && Intent.ACTION_BATTERY_CHANGED.equals(sticky.getAction())) {
				readBattery(sticky);
			}
			ContentObserver observer = new ContentObserver(handler) {
				@Override
				public void onChange(boolean selfChange) {
					refresh();
				}
			};
			app.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, observer);
			app.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer);
		}
		refresh();
		loadWeather();
	}

	/** 登记后立即收到一次通知 */
	public static void register(InforListener listener) {
		listeners.add(listener);
		listener.onInforChanged();
	}

	public static void unregister(InforListener listener) {
		listeners.remove(listener);
	}

	public static Calendar getTime() {
		return Calendar.getInstance();
	}

	public static int getBattery() {
		return battery;
	}

	public static int getUnreadSms() {
		return unreadSms;
	}

	public static int getMissedCalls() {
		return missedCalls;
	}

	public static int getNetType() {
		return netType;
	}

	/** 下一个闹钟的时刻（毫秒），没有闹钟时为0 */
	public static long getNextAlarm() {
		return nextAlarm;
	}

	public static boolean hasWeather() {
		return hasWeather;
	}

	public static int getWeatherCode() {
		return weatherCode;
	}

	public static int getTempLow() {
		return tempLow;
	}

	public static int getTempHigh() {
		return tempHigh;
	}

	private static void readBattery(Intent intent) {
		int scale = intent.getIntExtra("scale", 100);
		battery = scale > 0 ? intent.getIntExtra("level", 0) * 100 / scale : 0;
	}

	private static void refresh() {
		unreadSms = countUnreadSms();
		missedCalls = MissedCallBadge.countMissedCalls(context);
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		netType = info == null || !info.isConnected() ? NET_NONE
				: info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
		AlarmManager.AlarmClockInfo alarm = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
				.getNextAlarmClock();
		nextAlarm = alarm == null ? 0 : alarm.getTriggerTime();
		notifyListeners();
	}

	private static int countUnreadSms() {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(SMS_INBOX, new String[] { "_id" }, "read = ?",
					new String[] { "0" }, null);
			return cursor == null ? 0 : cursor.getCount();
		} catch (Exception e) {
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private static void notifyListeners() {
		for (InforListener listener : new ArrayList<InforListener>(listeners)) {
			listener.onInforChanged();
		}
	}

	/** 向内容服务器取设置中城市（weather_city）的天气：<weather code low high/> */
	private static void loadWeather() {
		final String city = LauncherStore.getInstance(context).getString("weather_city");
		if (city.length() == 0) {
			return;
		}
		final String server = ResourceUtil.getString(context, "content_server");
		new Thread() {
			@Override
			public void run() {
				try {
					URL url = new URL(server + "/weather?city=" + URLEncoder.encode(city, "UTF-8"));
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return;
					}
					InputStream in = conn.getInputStream();
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(in, "utf-8");
					while (parser.next() != XmlPullParser.END_DOCUMENT) {
						if ("weather".equals(parser.getName())) {
							final int code = IfHelper.getInt(parser, "code", true, 0);
							final int low = IfHelper.getInt(parser, "low", true, 0);
							final int high = IfHelper.getInt(parser, "high", true, 0);
							handler.post(new Runnable() {
								@Override
								public void run() {
									weatherCode = code;
									tempLow = low;
									tempHigh = high;
									hasWeather = true;
									notifyListeners();
								}
							});
							break;
						}
					}
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
