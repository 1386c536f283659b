/*
 * Runnable base that holds a mutable timestamp and a cancelled flag for scheduler tasks.
 */
package app.scheduler;

public abstract class TaskBase implements Runnable {
    public boolean cancelled;
    public long timeNanos;

    public TaskBase(long timeNanos, boolean cancelled) {
        this.timeNanos = timeNanos;
        this.cancelled = cancelled;
    }

    /**
     * A task built this way starts at time 0 and is not cancelled.
     */
    public TaskBase() {
        this(0, false);
    }

}
