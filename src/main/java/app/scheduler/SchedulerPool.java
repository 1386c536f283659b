/*
 * Coroutine dispatcher that hands each runnable to a DownloadController built from the pool's
 * size, idle time and name. Normal dispatch and yield dispatch both go through the static
 * DownloadController.dispatch, differing in the flag they pass. Closing the pool closes the
 * controller.
 */
package app.scheduler;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.ExecutorCoroutineDispatcher;

public abstract class SchedulerPool extends ExecutorCoroutineDispatcher {
    public final int corePoolSize;
    public final long idleTimeNanos;
    public final int maxPoolSize;
    public final String schedulerName;
    public DownloadController scheduler;

    /**
     * The fields must be assigned before createScheduler runs, because it reads them; calling it
     * first would build the controller with zero sizes and a null name.
     */
    public SchedulerPool(int corePoolSize, int maxPoolSize, long idleTimeNanos, String schedulerName) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.idleTimeNanos = idleTimeNanos;
        this.schedulerName = schedulerName;
        this.scheduler = createScheduler();
    }

    public final DownloadController createScheduler() {
        return new DownloadController(corePoolSize, maxPoolSize, idleTimeNanos, schedulerName);
    }

    /**
     * Forwards both flags unchanged to the controller's enqueue method.
     */
    public final void dispatchInternal(Runnable runnable, boolean z, boolean z2) {
        this.scheduler.enqueue(runnable, z, z2);
    }

    @Override
    public void close() {
        scheduler.close();
    }

    @Override
    public void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        DownloadController.dispatch(this.scheduler, runnable, false, false, 6, null);
    }

    @Override
    public void dispatchYield(CoroutineContext coroutineContext, Runnable runnable) {
        // Differs from dispatch only in passing true as the second flag.
        DownloadController.dispatch(this.scheduler, runnable, false, true, 2, null);
    }
}
