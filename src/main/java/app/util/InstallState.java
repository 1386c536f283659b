/*
 * Answers whether the install-started state is set, checking an in-memory flag before a persisted
 * flag in a private SharedPreferences file opened lazily once.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class InstallState {
   public static LazyValue prefsProvider = new LazyValue() {
      @Override
      public Object create(Object... args) {
         return ((Context)args[0]).getSharedPreferences("ug_install_settings_pref", 0);
      }
   };
   public static boolean installStarted = false;

   public static boolean isInstallStarted(Context ctx) {
      if (ctx == null) {
         return false;
      } else {
         // The prefs are created from the first caller's context and reused for all later calls.
         return installStarted ? true : ((SharedPreferences)prefsProvider.get(ctx)).getBoolean("_install_started_v2", false);
      }
   }
}
