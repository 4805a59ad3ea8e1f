/*
 * Builds a copy of a screen bitmap with the configured badge icon drawn in its lower-right corner,
 * and counts new missed calls from the system call log. The two-argument constructor keeps the
 * screen and loads the icon whose path the app config gives; drawBadge then scales the icon, draws
 * both onto a new bitmap and recycles its inputs. countMissedCalls is static and uses none of the
 * instance state.
 */
package com.fentalix.screensaver.view.saver.badge;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.provider.CallLog;

import com.fentalix.controler.tools.common.config.AppConfig;
import com.fentalix.controler.tools.common.factory.ConfigFactory;
import com.fentalix.controler.tools.common.image.BitmapLoader;

/**
 * 未接通知类
 * @category 屏幕保护
 */
public class MissedCallBadge {
	private Bitmap screen;
	private Bitmap badge;
	private AppConfig settings;
	
	/**
	 * 将电话图标画到屏幕保护层上
	 * @category 屏幕保护
	 * @return 添加上电话图标的屏幕保护截屏
	 */
	public Bitmap drawBadge(){
		// The badge is square, a quarter of the screen width on each side: a 720x1280 screen gives
		// 180x180, whatever the icon's own size.
		int badgeWidth = screen.getWidth() / 4 ;  
		// With no icon loaded, the screen bitmap is returned as it is and nothing is recycled.
		if(null == badge)
			return screen;
		Bitmap result = null;
		int badgeHeight = badgeWidth;
		
		// 缩放使用局部引用，成员字段保持原图
		Bitmap icon = badge;
		int btWidth = icon.getWidth();
		int btHeight = icon.getHeight();
		Matrix m = new Matrix();
		// Each axis is scaled on its own, so the aspect ratio is not kept: a 90x60 icon gets
		// factors 2.0 and 3.0 and becomes 180x180.
		m.postScale((float) badgeWidth / btWidth, 
					(float) badgeHeight / btHeight);
		Bitmap scaleBadge = Bitmap.createBitmap(icon,0,0,btWidth,btHeight,m,true);
		// createBitmap may hand back its source when nothing changes; only when a new bitmap came
		// back is the source, the badge field's bitmap, recycled here.
		if (scaleBadge != null && scaleBadge != icon) {
			icon.recycle();
			icon = scaleBadge;
		}
		// RGB_565 has no alpha channel, so the composed result is opaque.
		result = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),Bitmap.Config.RGB_565);

		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(screen, 0, 0, null);
		// Lower-right placement with a 5-pixel margin: on a 720x1280 screen with a 180 badge, x =
		// 535 and y = 1095.
		canvas.drawBitmap(icon, screen.getWidth() - icon.getWidth() - 5, 
				 screen.getHeight() - icon.getHeight() - 5, null); 
		
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		// Both inputs are recycled, so an instance draws once and the caller must not use the
		// screen bitmap it passed in afterwards.
		icon.recycle();
		screen.recycle();
		return result;
	}
	
	/**
	 * Leaves screen null; drawBadge needs the screen that the other constructor sets.
	 */
	public MissedCallBadge() {}
	
	public MissedCallBadge(Context context, Bitmap screen) {
		this.screen = screen;
		settings = ConfigFactory.getConfig(context);
		// When the config has no icon path, badge stays null and drawBadge returns the screen
		// unchanged.
		if(settings.getBadgeIcon() != null)
			badge = BitmapLoader.load(settings.getBadgeIcon());
	}
	
	/**
	 * 统计未接电话
	 * @category 屏幕保护
	 * @param con 上下文
	 * @return 返回未接电话总数
	 */
	public static int countMissedCalls(Context con) {

		int rc = 0;

		Cursor c = null;
		try {
			// Counts rows whose TYPE is MISSED_TYPE and whose NEW is 1: three missed rows of which
			// two are still new give 2.
			c = con.getContentResolver().query(CallLog.Calls.CONTENT_URI,
					new String[] { CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
							CallLog.Calls.NEW }, null, null,
					CallLog.Calls.DEFAULT_SORT_ORDER);
			// A null cursor gives 0.
			if (c == null)
				return rc;

			while (c.moveToNext()) {
				switch (c.getInt(c.getColumnIndex(CallLog.Calls.TYPE))) {
				case CallLog.Calls.MISSED_TYPE:
					if (c.getInt(c.getColumnIndex(CallLog.Calls.NEW)) == 1) {
						rc++;
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			// Any exception, such as a missing call-log permission, keeps the count reached so
			// far; the finally block still closes the cursor.
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return rc;
	}

}
