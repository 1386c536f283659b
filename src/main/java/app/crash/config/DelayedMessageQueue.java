/*
 * Wraps a HandlerThread so messages can be posted before its looper exists. Until the thread
 * creates its handler, enqueue parks each message in pendingMessages together with its absolute
 * uptime. The handler's first posted task, FlushTask, sends anything in frontMessages to the front
 * of the queue and then hands the parked messages to the handler at their original times. The
 * looper thread restarts Looper.loop after an uncaught throwable. removeCallbacks clears a
 * runnable from the parked queues and from the handler, while lock orders handler creation against
 * the check in enqueue.
 */
package app.crash.config;

import anr.BlockMonitorManager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.ralnevan.insight.OooO0O0_2;

import java.util.Collection;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DelayedMessageQueue {

    public final Queue<PendingMessage> pendingMessages = new ConcurrentLinkedQueue<>();
    public final Queue<Message> frontMessages = new ConcurrentLinkedQueue<>();

    public final HandlerThread thread;

    /**
     * Written on the looper thread inside lock. It is volatile so posting threads see it without
     * taking the lock.
     */
    public volatile Handler handler;
    public final Object lock = new Object();

    public DelayedMessageQueue(String name) {
        this.thread = new LooperThread(name);
    }

    public void start() {
        thread.start();
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * A message parked before the handler existed, with the absolute uptime at which it should be
     * delivered.
     */
    public static class PendingMessage {
        public Message message;
        public long time;

        public PendingMessage(Message message, long time) {
            this.message = message;
            this.time = time;
        }
    }

    /**
     * Tests a queue item against a runnable. CALLBACK_MATCHER handles PendingMessage items and
     * MESSAGE_MATCHER handles plain Message items.
     */
    public interface Matcher {
        boolean matches(Object item, Object callback);
    }

    public class LooperThread extends HandlerThread {

        public volatile int errorCount = 0;
        public volatile boolean maxErrorReported = false;

        public LooperThread(String name) {
            super(name);
        }

        @Override
        public void onLooperPrepared() {
            super.onLooperPrepared();
            // Creating the handler under lock pairs with the re-check in enqueue. A sender either
            // parks its message before the handler appears, and FlushTask delivers it, or sees the
            // handler and sends directly. new Handler() binds to this thread's looper because
            // onLooperPrepared runs on that thread.
            synchronized (lock) {
                handler = new Handler();
            }
            // This is queued before Looper.loop runs, so parked messages are handed over as soon
            // as the loop starts.
            handler.post(new FlushTask());

            // Keep the looper running after an uncaught error
            while (true) {
                try {
                    Looper.loop();
                    // A normal return means the looper was quit
                    break;
                } catch (Throwable e) {
                    try {
                        BlockMonitorManager.startTracing();

                        // The first five errors are each reported. The sixth (errorCount 5)
                        // reports NPTH_ERR_MAX once, and later errors are only counted.
                        if (errorCount < 5) {
                            OooO0O0_2.OooO00o().OooO0OO("NPTH_CATCH", e);
                        } else if (!maxErrorReported) {
                            maxErrorReported = true;
                            OooO0O0_2.OooO00o().OooO0OO("NPTH_ERR_MAX", new RuntimeException());
                        }
                        errorCount++;
                    } catch (Throwable e1) {
                    }
                }
            }
        }
    }

    /**
     * Runs on the looper thread. Front messages are sent first so they come before the parked
     * timed messages.
     */
    public class FlushTask implements Runnable {

        @Override
        public void run() {
            drainFront();
            drainPending();
        }

        public void drainPending() {
            while (!pendingMessages.isEmpty()) {
                PendingMessage msg = pendingMessages.poll();
                if (handler != null) {
                    try {
                        handler.sendMessageAtTime(msg.message, msg.time);
                    } catch (Throwable e) {
                    }
                }
            }
        }

        public void drainFront() {
            while (!frontMessages.isEmpty()) {
                if (handler != null) {
                    try {
                        handler.sendMessageAtFrontOfQueue(frontMessages.poll());
                    } catch (Throwable e) {
                    }
                }
            }
        }
    }

    /**
     * A null callback matches items that have no runnable, including null items. Otherwise the
     * message's callback must equal the given runnable.
     */
    public final static Matcher CALLBACK_MATCHER = new Matcher() {
        @Override
        public boolean matches(Object item, Object callback) {
            return matchesCallback(((PendingMessage) item), (Runnable) callback);
        }

        public boolean matchesCallback(PendingMessage item, Runnable callback) {
            if (callback == null) {
                return item == null || item.message == null || item.message.getCallback() == null;
            } else {
                return item != null && item.message != null && callback.equals(item.message.getCallback());
            }
        }
    };

    public final static Matcher MESSAGE_MATCHER = new Matcher() {
        @Override
        public boolean matches(Object item, Object callback) {
            return matchesMessage(((Message) item), (Runnable) callback);
        }

        public boolean matchesMessage(Message item, Runnable callback) {
            if (callback == null) {
                return item == null || item.getCallback() == null;
            } else {
                return item != null && callback.equals(item.getCallback());
            }
        }
    };

    /**
     * A message obtained before the handler exists has no target; Handler.sendMessageAtTime sets
     * the target when the message is handed over.
     */
    public final Message obtainMessage(Runnable runnable) {
        return Message.obtain(handler, runnable);
    }

    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        Message msg = obtainMessage(runnable);
        return sendMessageDelayed(msg, delayMillis);
    }

    public final boolean post(final Runnable runnable) {
        Message msg = obtainMessage(runnable);
        return sendMessageDelayed(msg, 0);
    }

    /**
     * The parked queues are searched only when one of them is non-empty. The handler is asked as
     * well, since the runnable may already have been handed over.
     */
    public final void removeCallbacks(final Runnable runnable) {
        if (!pendingMessages.isEmpty() || !frontMessages.isEmpty()) {
            removeMatching(pendingMessages, runnable, CALLBACK_MATCHER);
            removeMatching(frontMessages, runnable, MESSAGE_MATCHER);
        }

        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Removes through the iterator every item the matcher accepts and reports whether any was
     * removed. Null or empty input returns false, and a throwable such as a cast failure stops the
     * scan silently.
     */
    public static boolean removeMatching(
            Collection collection, Object input, Matcher matcher) {

        boolean result = false;
        if (collection != null && !collection.isEmpty() && matcher != null) {
            try {
                Iterator iterator = collection.iterator();
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    if (matcher.matches(item, input)) {
                        iterator.remove();
                        result = true;
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return result;
    }

    public final boolean sendMessageDelayed(Message message, long delay) {
        // Negative delays are clamped to 0, and the delay is turned into an absolute uptime now so
        // a parked message keeps its due time. For example, at uptime 10000 a delay of -50 gives
        // 10000 and a delay of 200 gives 10200.
        long delayTime = delay < 0 ? 0 : delay;
        return enqueue(message, SystemClock.uptimeMillis() + delayTime);
    }

    // Messages sent before the looper thread has a handler are kept until it is ready
    public final boolean enqueue(Message msg, long time) {
        if (handler == null) {
            synchronized (lock) {
                // Re-checked under lock because the looper thread may set the handler between the
                // first check and here.
                if (handler == null) {
                    pendingMessages.add(new PendingMessage(msg, time));
                    return true;
                }
            }
        }

        // Returns the handler's result when sending succeeds. A parked message and a throwable
        // from sending both yield true.
        try {
            return handler.sendMessageAtTime(msg, time);
        } catch (Throwable ignored) {
        }

        return true;
    }

    public HandlerThread getThread() {
        return thread;
    }
}
