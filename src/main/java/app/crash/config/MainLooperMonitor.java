/*
 * Splits main-looper log lines into dispatch-start events (first character '>') and dispatch-end
 * events (first character '<'). Each event is forwarded to the matching list of registered
 * printers, and every line is also passed on to originalPrinter. lastStartTime is reset to -1 at
 * each start and set to the current uptime at each end, and isBlocked reads it.
 */
package app.crash.config;

import anr.AnrConfig;

import util.NpthLogger;

import android.os.SystemClock;
import android.util.Printer;

import java.util.ArrayList;
import java.util.List;

public class MainLooperMonitor {

    public boolean dispatching = false;
    public long lastStartTime = -1L;

    public static Printer originalPrinter;
    public static final Printer printer = new Printer() {
        @Override
        public void println(String s) {
            if (s == null) return;
            if (s.charAt(0) == '>') {
                getInstance().onStart(s);
            } else if (s.charAt(0) == '<') {
                getInstance().onEnd(s);
            }

            // The identity check stops the line from being passed back into this printer when
            // originalPrinter is set to it, which would recurse without end.
            if (getOriginalPrinter() != null && getOriginalPrinter() != getPrinter()) {
                getOriginalPrinter().println(s);
            }
        }
    };

    public final List<Printer> startPrinters = new ArrayList<>();
    public final List<Printer> endPrinters = new ArrayList<>();

    public void onStart(String tag) {
        AnrConfig.setMainStackEnabled(false);
        lastStartTime = -1L;

        try {
            dispatch(startPrinters, tag);
        } catch (Exception e) {
            NpthLogger.logCatchError(e);
        }
    }

    public void onEnd(String tag) {
        lastStartTime = SystemClock.uptimeMillis();
        try {
            dispatch(endPrinters, tag);
        } catch (Exception e) {
            NpthLogger.logWarnCatch(e);
        }
    }

    /**
     * Iterates by index up to the size taken at entry and stops at the first null entry, which
     * skips any printers after it. Failures are logged, not thrown.
     */
    public static void dispatch(List<Printer> list, String tag) {
        if (list != null && !list.isEmpty()) {
            try {
                int size = list.size();
                for (int i = 0; i < size; ++i) {
                    Printer printer = list.get(i);
                    if (printer == null) break;
                    printer.println(tag);
                }
            } catch (Throwable t) {
                NpthLogger.logCatchError(t);
            }
        }
    }

    public static Printer getOriginalPrinter() {
        return originalPrinter;
    }

    public static Printer getPrinter() {
        return printer;
    }

    public static MainLooperMonitor instance;

    /**
     * Creates the instance under the class lock, checking again inside the lock.
     */
    public static MainLooperMonitor getInstance() {

        if (instance == null) {
            synchronized (MainLooperMonitor.class) {
                if (instance == null) {
                    instance = new MainLooperMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * True only when an end line was seen, no start line followed it, and more than 5000 ms of
     * uptime have passed since. For example, an end at uptime 20000 gives true from 25001 on.
     */
    public boolean isBlocked() {
        long curTime = SystemClock.uptimeMillis();
        return lastStartTime != -1L && curTime - lastStartTime > 5000L;
    }
}
