/*
 * Application subclass that runs the base start-up first and then initializes the JPush client
 * with this application context.
 */
package com.wt.tutor.mobile;

import cn.jpush.android.api.JPushInterface;

import org.prilarex.mobile.ui.VApplication;

public class WMobileApplication extends VApplication {
   @Override
   public void onCreate() {
       super.onCreate();
       JPushInterface.init(this);
   }
}
