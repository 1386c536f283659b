// Stand-in for the JPush SDK entry point cn.jpush.android.api.JPushInterface. Once init() has been called and
// JCollectionAuth.setAuth(ctx, true) given, the device gets a registration ID (made here and kept in preferences, in
// place of the one the JPush server assigns), readable at once through getRegistrationID and delivered to the app's
// JPushMessageReceiver as onRegister (a broadcast, see JPushMessageReceiver). Switches are recorded; no network.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import cn.jpush.android.data.JPushCollectControl;
import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {
    private static final String PREFS = "jpush_standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static boolean debugMode;
    private static boolean initialized;
    private static boolean authorized;
    private static int badgeNumber;
    private static JPushCollectControl collectControl;
    private static boolean dataInsightsEnabled = true;
    private static boolean linkMergeEnabled = true;
    private static boolean geofenceEnabled = true;
    private static boolean smartPushEnabled = true;

    /**
     * Only recorded; nothing in this stub logs, whereas the SDK's debug mode turns on its own log
     * output.
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setCollectControl(Context context, JPushCollectControl control) {
        collectControl = control;
    }

    public static void setDataInsightsEnable(Context context, boolean enable) {
        dataInsightsEnabled = enable;
    }

    public static void setLinkMergeEnable(Context context, boolean enable) {
        linkMergeEnabled = enable;
    }

    public static void setGeofenceEnable(Context context, boolean enable) {
        geofenceEnabled = enable;
    }

    public static void setSmartPushEnable(Context context, boolean enable) {
        smartPushEnabled = enable;
    }

    /**
     * Only stored, with negatives clamped to 0; this stub changes no launcher badge, whereas the
     * SDK sets the badge on devices that support it.
     */
    public static void setBadgeNumber(Context context, int number) {
        badgeNumber = Math.max(0, number);
    }

    public static synchronized void init(Context context) {
        initialized = true;
        maybeRegister(context);
    }

    /** Called by JCollectionAuth.setAuth. */
    public static synchronized void onAuthChanged(Context context, boolean auth) {
        authorized = auth;
        maybeRegister(context);
    }

    private static void maybeRegister(Context context) {
        if (!initialized || !authorized) return;
        Context app = context.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        Intent intent = new Intent(JPushMessageReceiver.ACTION)
                .setPackage(app.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_CMD, JPushMessageReceiver.CMD_REGISTER)
                .putExtra(JPushMessageReceiver.EXTRA_REGISTRATION_ID, id);
        new Handler(Looper.getMainLooper()).post(() -> app.sendBroadcast(intent));
    }

    public static synchronized String getRegistrationID(Context context) {
        if (!initialized || !authorized) return "";
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_REGISTRATION_ID, "");
    }
}
