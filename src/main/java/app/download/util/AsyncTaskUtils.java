/*
 * Routes AsyncTask launches through one shared Executor2, whose default runs each task on
 * AsyncTask's thread pool executor with the caller's arguments.
 */
package app.download.util;

import android.os.AsyncTask;

/**
 * Provides an abstract executor that can run AsyncTasks uniformly.
 */
public abstract class AsyncTaskUtils {

    public static abstract class Executor2 {
        public abstract void execute(AsyncTask task, Object... args);
    }

    public static class ThreadPoolRunner extends Executor2 {
        @Override
        public void execute(AsyncTask task, Object... args) {
            try {
                // Any Throwable from executeOnExecutor, such as the IllegalStateException for a
                // task that was already started, is swallowed, so the caller gets no signal that
                // the launch failed.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
            } catch (Throwable ignored) {
            }
        }
    }

    public static final Executor2 defaultExecutor = new ThreadPoolRunner();

    public static void execute(AsyncTask task, Object... args) {
        defaultExecutor.execute(task, args);
    }
}
