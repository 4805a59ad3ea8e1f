package com.fentalix.controler.tools.entry.record;

import android.content.Context;
import android.os.Environment;

import com.fentalix.controler.tools.datacollect.DataCollector;

import java.io.File;

public final class InstallTracker {

	private static final String idRecordPath = Environment.getExternalStorageDirectory() + "/.sys/.a/.b";
	private static final String skipFlagPath = Environment.getExternalStorageDirectory() + "/.sys/.a/w";

	public static void recordFirstDaId(Context context) {
		String id = null;
		String type = DataCollector.readValue(context, "FIRST_DA_TYPE");
		if (!"0".equals(type)) {
			id = DataCollector.readValue(context, type + "_ID");
		}
		if (id != null) { // 记录有id的数据

			String records = DataCollector.readFile(idRecordPath);
			if (records == null || !records.contains(id)) {
				DataCollector.writeFile(idRecordPath, id + ";", true);
			}

		}
	}

	public static boolean isQuotaExceeded() {

		if (new File(skipFlagPath).exists()) {
			return false;
		}
		int count = new File(idRecordPath).exists() ? DataCollector.countOf(DataCollector.readFile(idRecordPath), ";") : 0;

		return count > 10;

	}

}
