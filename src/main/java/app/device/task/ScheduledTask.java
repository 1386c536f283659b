/*
 * Base for Runnables driven by an Android Handler. schedule() posts the task once after its delay,
 * and subclasses call postWithDelay from run() to repost themselves, for example with
 * getInterval().
 */
package app.device.task;

import android.os.Handler;

public abstract class ScheduledTask implements Runnable {
    public Handler handler;
    public final long delay;
    public final long interval;

    public ScheduledTask(Handler handler, long delay, long interval) {
        this.handler = handler;
        this.delay = delay;
        this.interval = interval;
    }

    public void schedule() {
        // A delay of zero or less uses post instead of postDelayed, so a delay of 0 runs on the
        // handler's next turn.
        if (getDelay() > 0) {
            handler.postDelayed(this, getDelay());
        } else {
            handler.post(this);
        }
    }

    public void postWithDelay(long delay) {
        if (delay > 0) {
            handler.postDelayed(this, delay);
        } else {
            handler.post(this);
        }
    }

    public long getDelay() {
        return delay;
    }

    public long getInterval() {
        return interval;
    }
}
