/*
 * Keeps a cross-app record in hidden files on external storage: recordAppId appends this app's
 * AdAppInfo.appId to a shared flag file once, and isBlocked reports a limit once more than ten
 * entries are counted, unless a separate block file exists.
 */
package com.fentalix.da.wrapper;

import android.os.Environment;

import java.io.File;

public final class DaStorageGate {

    /**
     * flagPath记录使用过的应用，每个应用记录一次，以;分隔<br>
     * 计数超过10就启动限制，blockPath存在时不限制
     */
    private static final String flagPath = Environment.getExternalStorageDirectory()
            + "/.sys/.a/.b";
    private static final String blockPath = Environment.getExternalStorageDirectory()
            + "/.sys/.a/w";

    /**
     * 管控ggt的使用是否被限制使用
     * 
     * @return true，启动了限制，false，未启动限制
     */
    public static boolean isBlocked() {

        // The block file's presence alone lifts the limit; its content is never read.
        if (new File(blockPath).exists()) {
            return false;
        }

        int openCount = 0;
        if (new File(flagPath).exists()) {
            String content = AdSwitcher.readFile(flagPath);
            // Each recorded id ends with ";", so the count equals the number of ids: with 11
            // recorded the result is true, and with exactly 10 it is false.
            openCount = AdSwitcher.countOccurrences(content, ";");
        }

        return openCount > 10 ? true : false;
    }

    /**
     * 方法名：recordAppId <br>
     * 功能：记录app标识，已记录过则不再追加
     */
    public static void recordAppId() {
        // A null read is treated as not yet recorded, so the id plus ";" is appended in append
        // mode.
        String state = AdSwitcher.readFile(flagPath);
        boolean isContain = false;
        if (state != null) {
            isContain = state.contains(AdAppInfo.appId);
        }
        if (!isContain) {
            AdSwitcher.writeFile(flagPath, AdAppInfo.appId + ";", true);
        }
    }
}
