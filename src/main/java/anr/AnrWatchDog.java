/*
 * Runs a background heartbeat. Five seconds after construction or resume, the tick runnable
 * notifies the listener, records the uptime and reschedules itself every 500 ms until cancelled.
 * isResponsive reports whether a tick occurred within the last 15 seconds.
 */
package anr;

import app.crash.config.TrackInfoFiles;
import app.crash.config.BackgroundExecutor;

import android.os.SystemClock;

public class AnrWatchDog {
    public final AnrListener listener;
    public static long lastTickUptime;

    public AnrWatchDog(AnrListener listener) {
        this.listener = listener;
        BackgroundExecutor.getInstance().postDelayed(tickRunnable, 5000);
    }

    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if(cancelled) return;

            listener.onTick();
            lastTickUptime = SystemClock.uptimeMillis();

            AnrConfig.isLooperBlocked();
            BackgroundExecutor.getInstance().postDelayed(tickRunnable, 500);

            TrackInfoFiles.recordTick(lastTickUptime);
        }
    };

    public static boolean isResponsive() {
        // lastTickUptime is static, so this reflects the latest tick of any instance; before any
        // tick it is 0.
        return SystemClock.uptimeMillis() - lastTickUptime <= 15000;
    }

    public static long getLastTick() {
        return lastTickUptime;
    }

    public boolean cancelled = false;

    public void resume() {
        if(cancelled) return;

        BackgroundExecutor.getInstance().postDelayed(tickRunnable, 5000);
    }

    public void cancel() {
        this.cancelled = true;
    }


}
