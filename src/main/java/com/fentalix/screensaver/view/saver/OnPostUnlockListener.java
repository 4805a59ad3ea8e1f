package com.fentalix.screensaver.view.saver;

import android.content.Intent;

/**
 * 一个接口，解锁后的处理。通常会启动其他activity退出锁屏环境
 * 
 */
public interface OnPostUnlockListener {
    /**
     * 解锁后的回调方法，解锁成功会调用此方法，如果有需要启动的activity，会把它的Intent作为参数传递进来。
     * 如果解锁后不需要启动新的activity，会传递进来null参数。
     * 
     * @param intent 解锁后需要启动的activity的intent，如果不需要启动，这里会是null
     */
    void onPostUnlock(Intent intent);
}
