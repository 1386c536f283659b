/*
 * Routes log messages and exceptions to an injected logger; with none set, it falls back to the
 * platform debug log only when the app is debuggable. init should run first: until then logger is
 * null and debuggable is false, so messages are dropped.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import com.ralnevan.applog.ILogger;

public abstract class AppLog2 {
   public static ILogger logger;
   public static boolean debuggable;
   // The first digit of 10890 is below '4', so this resolves to 10890.
   public static int sdkVersionCode = Integer.valueOf("10890".charAt(0)) >= 52 ? 10010489 : 10890;

   public static void init(Context ctx, ILogger appLogger) {
      try {
         // Bit 2 is ApplicationInfo.FLAG_DEBUGGABLE; if reading it fails, logging stays on.
         debuggable = (ctx.getApplicationInfo().flags & 2) != 0;
      } catch (Throwable e) {
         debuggable = true;
      }

      logger = appLogger;
   }

   public static void logMessage(String msg) {
      logWithError(msg, null);
   }

   public static void logWithError(String msg, Throwable throwable) {
      if (logger != null) {
         logger.log(msg, throwable);
      } else if (debuggable) {
         Log.d("AppLog", msg, throwable);
      }

   }

   public static void logException(Throwable throwable) {
      logWithError("U SHALL NOT PASS!", throwable);
   }
}
