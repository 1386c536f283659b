package app.download.util;

import app.download.init.DelayedTaskRunner;
import app.download.init.DownloadTaskManager;

import java.lang.ref.SoftReference;

/**
 * Chain of tasks; each runs its processor on the thread chosen by its type and
 * hands the result on to the next task.
 */
public class ChainedTask implements Runnable {

    public interface Processor {
        Object process(Object param);
    }

    public ChainedTask next;
    public ChainedTask previous;
    public SoftReference callbackRef;
    private final Processor callback;
    public int type;
    public Object param;
    public Object result;

    public ChainedTask(int type, Processor callback, Object param) {
        this.type = type;
        this.callbackRef = new SoftReference(callback);
        this.callback = callback;
        this.param = param;
    }

    /**
     * Replaces any existing next link and returns the new task, so appends can be chained
     * fluently.
     */
    public ChainedTask append(int type, Processor callback) {
        ChainedTask next = new ChainedTask(type, callback, null);
        this.next = next;
        next.previous = this;
        return next;
    }

    public ChainedTask appendDefault(Processor callback) {
        return append(0, callback);
    }

    public static ChainedTask createTypeTwo(Processor callback, Object param) {
        return new ChainedTask(2, callback, param);
    }

    @Override
    public void run() {
        // Each type re-dispatches itself and returns, re-entering run on the target thread. Type 0
        // goes to the handler from non-main threads. Types 1 and 2 leave the main thread. Other
        // types run on the calling thread.
        if (type == 0 && !JsonUtils.isMainThread()) {
            DownloadTaskManager.getInstance().getHandler().post(this);
            return;
        }
        if (type == 1 && JsonUtils.isMainThread()) {
            DelayedTaskRunner.getInstance().executeOnPool(this);
            return;
        }
        if (type == 2 && JsonUtils.isMainThread()) {
            DelayedTaskRunner.getInstance().executeOnIo(this);
            return;
        }
        // A task created without a param takes the previous task's result as input.
        if (param == null && previous != null) {
            param = previous.getResult();
        }
        Processor processor = (Processor) callbackRef.get();
        // The task also holds the processor strongly, so the soft reference stays set. A null
        // processor stops the chain silently and later tasks never run.
        if (processor == null) {
            return;
        }
        result = processor.process(param);
        if (next != null) {
            next.run();
        }
    }

    /**
     * Walks back to the head so the whole chain runs in order, whichever task it was called on.
     */
    public void runFromHead() {
        if (previous != null) {
            previous.runFromHead();
            return;
        }
        run();
    }

    public final Object getResult() {
        return result;
    }
}
