package com.fentalix.screensaver.view.saver;

/**
 * 一个回调接口，当模块检测到密码正确，或者验证成功后调用
 * 
 * 
 */
public interface OnDecipherListener {
    /**
     * 密码验证正确后的回调方法
     */
    void onDeciphering();
}
