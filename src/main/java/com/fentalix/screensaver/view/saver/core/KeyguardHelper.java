/*
 * Lazily created singleton that holds one KeyguardLock tagged "mobi.screensaver" and turns the
 * keyguard off and back on through it.
 */
package com.fentalix.screensaver.view.saver.core;

import android.app.KeyguardManager;
import android.content.Context;

public class KeyguardHelper
{
  private static KeyguardHelper instance;
  private KeyguardManager.KeyguardLock keyguardLock = null;
  
  /**
   * Leaves keyguardLock null, so only an instance from getInstance can use the two methods.
   */
  public KeyguardHelper() {}
  
  private KeyguardHelper(Context context) {
    KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
    keyguardLock = keyguardManager.newKeyguardLock("mobi.screensaver");
  }
  
  /**
   * The context is used only to reach the keyguard service and is not kept.
   */
  public static KeyguardHelper getInstance(Context context) {
    if (instance == null) {
      instance = new KeyguardHelper(context);
    }
    return instance;
  }
  
  public void disableKeyguard() {
    keyguardLock.disableKeyguard();
  }
  
  public void reenableKeyguard() {
    keyguardLock.reenableKeyguard();
  }
}
