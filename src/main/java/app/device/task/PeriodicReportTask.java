/*
 * Sends one report through BackgroundExecutor. start() posts uploadRunnable after 100 ms, and that
 * runnable executes a new PeriodicReportTask. The task's run() passes the map from
 * OooOO0O_2.OooO00o().OooO0Oo() and ConfigCache.getConfig() to ContextStore.report.
 */
package app.device.task;

import app.crash.config.BackgroundExecutor;
import app.crash.config.ContextStore;

import android.content.Context;
import android.os.Handler;

import com.ralnevan.insight.OooOO0O_2;

import java.util.Map;

import app.config.ConfigCache;

public class PeriodicReportTask extends ScheduledTask {
    public static Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            // Removes any copies of this runnable still pending on the executor's handler before
            // it starts the task.
            BackgroundExecutor.getInstance().getHandler().removeCallbacks(this);
            BackgroundExecutor.getInstance().execute(new PeriodicReportTask(BackgroundExecutor.getInstance().getHandler(), 0, 30000L, OooOO0O_2.OooOo()));
        }
    };
    public Context context;

    public PeriodicReportTask(Handler handler, long delay, long interval, Context context) {
        super(handler, delay, interval);
        this.context = context;
    }

    public static void start() {
        BackgroundExecutor.getInstance().executeDelayed(uploadRunnable, 0x64L);
    }

    @Override
    public void run() {
        Map param;
        try {
            // If reading the map fails, the report still goes out with null params.
            param = OooOO0O_2.OooO00o().OooO0Oo();
        } catch (Throwable ignored) {
            param = null;
        }
        try {
            // Any Throwable from report is swallowed, so it cannot escape into the executor.
            ContextStore.getInstance().report(param, ConfigCache.getConfig());
        } catch (Throwable t) {
        }
    }
}
