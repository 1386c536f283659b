// Stand-in for the JCore SDK's consent switches cn.jiguang.api.utils.JCollectionAuth: setAuth(true) is the user's
// consent that lets JPush register (see JPushInterface).
package cn.jiguang.api.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class JCollectionAuth {
    private static boolean autoWakeup = true;

    public static void enableAutoWakeup(Context context, boolean enable) {
        autoWakeup = enable;
    }

    public static void setAuth(Context context, boolean auth) {
        JPushInterface.onAuthChanged(context, auth);
    }
}
