/*
 * Receives pattern results from the keyboard and acts on the owning PatternUnlockView through its
 * package-visible fields. A match with savedPattern notifies the view's listener. A mismatch sets
 * an error hint and switches the keyboard to the Wrong display mode. A static helper turns an
 * unlock region id into the Intent that is passed on after unlocking.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.fentalix.screensaver.view.tools.LockPatternModuleSaver.DisplayMode;
import com.fentalix.screensaver.view.tools.PatternCallback;

/**
 * 手势密码的回调处理的类
 * 
 * 
 */
public class PatternUnlockCallback implements PatternCallback {
    private PatternUnlockView owner;

    PatternUnlockCallback(PatternUnlockView owner) {
        this.owner = owner;
    }

    @Override
    public void onPatternCheck(String pwd) {
        // pwd must not be null. If loadPattern has not run, savedPattern is null and every drawn
        // pattern takes the error branch.
        if (pwd.equals(owner.savedPattern)) {
            // 通知界面上的事件
            if (owner.listener != null) {
                // The listener is optional, and when it is unset a correct pattern has no visible
                // effect here.
                owner.listener.onDeciphering();
            }
        } else {
            owner.hintText.setText("密码错误，请重新绘制");

            owner.keyboard.setDisplayMode(DisplayMode.Wrong);
        }
    }

    @Override
    public void onPatternStart() {
    }

    /**
     * 解锁成功后，根据模块的不同，生成开启不同的activity的intent
     * 
     * @param tag 模块id
     * @return 新开启activity的intent
     */
    public static Intent createUnlockIntent(int tag) {
        Intent i = null;

        // Region ids map 1 to the SMS app, 2 to the dialer and 3 to the still camera. Each intent
        // gets FLAG_ACTIVITY_NEW_TASK and the extra "lf_is_unlock" set to true.
        switch (tag) {
            // 打电话
            case 2:
                i = new Intent(Intent.ACTION_DIAL);
                i.setData(Uri.parse("tel:"));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("lf_is_unlock", true);
                break;

            // 短信
            case 1:
                i = new Intent(Intent.ACTION_MAIN);
                i.setType("vnd.android-dir/mms-sms");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("lf_is_unlock", true);
                break;

            // 照相
            case 3:
                i = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("lf_is_unlock", true);
                break;

            // Any other id, such as 0, leaves i null, which the unlock listener receives as "no
            // activity to start".
            default:
        }

        return i;
    }

    /**
     * This constructor leaves owner unset, and only the package constructor links the callback to
     * a view.
     */
    public PatternUnlockCallback() {
        super();
    }
}
