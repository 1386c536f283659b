/*
 * Writes Android error and info logs with an "IP_" tag prefix, and only while the static debug
 * flag is set.
 */
package net.ixsaza;

import android.util.Log;

public abstract class IpLog {
    public static boolean debug;
    public static void logError(String s, String str, Throwable th) {
        if (debug) {
            Log.e("IP_" + s, str, th);
        }
    }
    public static void logInfo(String s, String str) {
        if (debug) {
            Log.i("IP_" + s, str);
        }
    }
}
