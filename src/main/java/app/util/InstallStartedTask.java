/*
 * Runnable that, when run, sets "_install_started_v2" to true in the preferences obtained from
 * InstallState.prefsProvider, using an asynchronous apply.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 安装任务
 */
public final class InstallStartedTask implements Runnable {

    public final Context context;

    public InstallStartedTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ((SharedPreferences) InstallState.prefsProvider.getPrefs(context)).edit().putBoolean("_install_started_v2", true).apply();
    }

}
