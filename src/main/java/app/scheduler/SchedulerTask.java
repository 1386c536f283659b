/*
 * Scheduler task that runs a wrapped Runnable and carries the TaskBase timestamp and flag.
 */
package app.scheduler;

import kotlinx.coroutines.DebugStringsKt;

public final class SchedulerTask extends TaskBase {
    public final Runnable runnable;

    public SchedulerTask(Runnable runnable, long timeNanos, boolean cancelled) {
        super(timeNanos, cancelled);
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }

    /**
     * Prints as, for example, Task[Foo@1a2b, 500, ...], where the last part comes from
     * TaskFlags.describe applied to the cancelled flag.
     */
    @Override
    public String toString() {
        return "Task[" + DebugStringsKt.getClassSimpleName(runnable) + "@" + DebugStringsKt.getHexAddress(runnable) + ", " + timeNanos + ", " + TaskFlags.describe(cancelled) + "]";
    }
}
