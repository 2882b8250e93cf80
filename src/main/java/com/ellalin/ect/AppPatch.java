/*
 * Application entry that, after the MultiDexApplication setup, passes the fully qualified name of
 * App to HotFix.init and logs a line.
 */
package com.ellalin.ect;

import androidx.multidex.MultiDexApplication;

import com.garrolia.hotfix.HotFix;

/**
 * patch补丁包的application
 */
public class AppPatch extends MultiDexApplication {

   @Override
   public void onCreate() {
      super.onCreate();

      HotFix.init(this, "com.ellalin.ect.App");

      System.out.println("AppPatch onCreate");
   }
}
