/*
 * Installs a Printer on the main looper through LooperPrinterUtils and turns its start (">") and
 * end ("<") lines into EventTracker callbacks. dispatch records static timestamps on EventTracker,
 * then calls messageCallback first on a start and last on an end, around the registered trackers.
 * It can also add up its own cost in nanoseconds.
 */
package anr;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Printer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 1.维护一个EventTracker列表
 * 2.Printer->通知Tracer
 */
public abstract class MessageDispatcher {

    public static EventTracker messageCallback;

    public static final CopyOnWriteArrayList<EventTracker> callbacks = new CopyOnWriteArrayList<>();

    public static Printer looperPrinter;

    public static volatile boolean initialized = false;

    public static volatile boolean costEnabled = false;

    public static long totalCost = 0;

    public static int sampleCount = 0;

    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        // Lines whose first character is neither ">" nor "<" are dropped.
        looperPrinter = new Printer() {
            @Override
            public void println(String x) {

                if (TextUtils.isEmpty(x)) {
                    return;
                }

                boolean isValid = false;
                boolean isStart = false;
                if (x.charAt(0) == '>') {
                    isStart = true;
                    isValid = true;
                } else if (x.charAt(0) == '<') {
                    isValid = true;
                }

                if (!isValid) {
                    //abort;
                    return;
                }

                dispatch(isStart, x);
            }
        };
        // The printer is queued, so the first event it delivers is the start of the next message.
        LooperPrinterUtils.init();
        LooperPrinterUtils.addPrinter(looperPrinter);
    }

    public static void addCallback(EventTracker callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    /// Looper 消息分发
    ///startMonitoring的时候将自己注册到MessageDispatcher里面了
    public static void dispatch(boolean isStart, String x) {
        long start = System.nanoTime();
        // lastStartMillis comes from the monotonic nanoTime in ms, while lastEndMillis holds the
        // thread CPU time in ms; trackers read these during the callbacks below.
        EventTracker.lastStartMillis = start / 1000000L;
        EventTracker.lastEndMillis = SystemClock.currentThreadTimeMillis();
        if (isStart && messageCallback != null && messageCallback.isEnabled()) {
            messageCallback.onStart(x);
        }
        for (int i = 0; i < callbacks.size(); i++) {
            EventTracker tracker = callbacks.get(i);
            if (tracker != null && tracker.isEnabled()) {
                if (isStart) {
                    // The tracking flag keeps onStart and onEnd paired: a start is skipped while a
                    // tracker is tracking, and an end is skipped when it is not.
                    if (!tracker.tracking) {
                        tracker.onStart(x);
                    }
                } else if (tracker.tracking) {
                    tracker.onEnd(x);
                }

            } else {
                // A tracker that was disabled during a message still gets onEnd("") so it does not
                // stay open.
                if (!isStart) {
                    if (tracker.tracking) {
                        tracker.onEnd("");
                    }
                }
            }
        }
        if (!isStart && messageCallback != null && messageCallback.isEnabled()) {
            messageCallback.onEnd("");
        }
        if (costEnabled) {
            totalCost += System.nanoTime() - start;
            // The post-increment triggers on the 1001st timed dispatch, which clears the totals
            // and turns timing off.
            if (sampleCount++ >= 1000) {
                sampleCount = 0;
                totalCost = 0;
                costEnabled = false; // reset.
            }
        }
    }
}
