/*
 * Acts as a lazily created singleton that registers itself with z.z() on construction and records
 * the time of each g() callback. The check methods post a delayed task that compares the time
 * since that moment against the same timeout used as the delay. They pass true unless z.z().dl()
 * holds and the elapsed time exceeds it.
 */
package app.deeplink;

import com.ss.android.socialbase.downloader.z.z;

import app.download.DownloadGlobals;
import app.download.init.DelayedTaskRunner;

public class ForegroundTracker implements z.z_2 {
    /**
     * This stays 0 until the first g() callback, so before that the elapsed time always exceeds
     * any timeout.
     */
    private long lastResumeTime = 0;

    private static class Holder {
        /**
         * The holder creates the instance, and so the registration, on the first getInstance call.
         */
        private static ForegroundTracker instance = new ForegroundTracker();

        private Holder() {
        }
    }

    public static ForegroundTracker getInstance() {
        return Holder.instance;
    }

    private ForegroundTracker() {
        z.z().z(this);
    }

    public void checkWithinTimeout(DelayedCallback callback, long timeoutMs) {
        // A null callback returns without posting anything.
        if (callback != null) {
            final DelayedCallback delayedCallback = callback;
            final long timeout = timeoutMs;
            DelayedTaskRunner.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // fails only if the app went to background after the last resume and stayed there too long
                    if (z.z().dl() && System.currentTimeMillis() - ForegroundTracker.this.lastResumeTime > timeout) {
                        delayedCallback.onResult(false);
                    } else {
                        delayedCallback.onResult(true);
                    }
                }
            }, timeoutMs);
        }
    }

    public void checkWithDefaultDelay(DelayedCallback callback) {
        if (callback != null) {
            int delay = DownloadGlobals.getSettings().optInt("check_an_result_delay", 1200);
            // A missing setting or a non-positive value falls back to 1200 ms.
            if (delay <= 0) {
                delay = 1200;
            }
            checkWithinTimeout(callback, (long) delay);
        }
    }

    public void checkWithFixedDelay(DelayedCallback callback) {
        checkWithinTimeout(callback, 5000);
    }

    @Override
    public void dl() {
    }

    @Override
    public void g() {
        this.lastResumeTime = System.currentTimeMillis();
    }
}
