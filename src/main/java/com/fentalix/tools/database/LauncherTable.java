package com.fentalix.tools.database;

import android.net.Uri;

/**
 * 锁屏状态表 launcher 的约定：列 name、lock_status
 */
public final class LauncherTable {

	public static final String AUTHORITY = "com.fentalix.screen.common";

	public static final String TABLE = "launcher";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

	public static final String NAME = "name";

	public static final String LOCK_STATUS = "lock_status";
}
